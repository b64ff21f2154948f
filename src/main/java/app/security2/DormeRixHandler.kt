/*
 * Records the user's DormeRix answer. A denial is always passed to the enrollment worker, but an
 * acceptance reaches it only when the activation state is not already active.
 */
package app.security2

import app.keystore.ActivationState
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.models.DormeRix

class DormeRixHandler(
    private val enrollmentWorker: EnrollmentWorker,
    private val preferences: ActivationState
) {
    fun handleDormeRixAccepted() {
        // When already active, only the flag is written again and the worker is not called.
        if (preferences.isActive) {
            preferences.isActive = true
        } else {
            val dormeRixAccepted = DormeRix.Accepted
            enrollmentWorker.setDormeRix(dormeRixAccepted)
        }
    }

    fun denyDormeRix() {
        val dormeRixDenied = DormeRix.Denied
        enrollmentWorker.setDormeRix(dormeRixDenied)
    }
}
