/*
 * Records the user's root decision by writing DormeRix Denied or Accepted through
 * EnrollmentWorker, where EnrollmentStatusChecker reads it back.
 */
package app.enrollment

import app.sync.EnrollmentWorker
import asp.lockmail.core.common.models.DormeRix

internal class DormeRixSetter(
    private val enrollmentWorker: EnrollmentWorker
) {
    fun denyRoot() {
        enrollmentWorker.setDormeRix(DormeRix.Denied)
    }

    fun acceptRoot() {
        enrollmentWorker.setDormeRix(DormeRix.Accepted)
    }
}
