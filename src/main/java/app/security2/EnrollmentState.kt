/*
 * Pairs a fixed activation flag with a clear call forwarded to the enrollment worker.
 */
package app.security2

import app.sync.EnrollmentWorker

class EnrollmentState(
    private val enrollmentWorker: EnrollmentWorker,
    val isActivated: Boolean
) {
    fun clear() {
        enrollmentWorker.clear()
    }
}
