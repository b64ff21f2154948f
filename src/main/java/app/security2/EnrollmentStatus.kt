/*
 * Pairs an immutable activation flag with a clear call passed to the enrollment worker.
 */
package app.security2

import app.sync.EnrollmentWorker

class EnrollmentStatus(
    val isActivated: Boolean,
    private val enrollmentWorker: EnrollmentWorker
) {
    fun clear() {
        enrollmentWorker.clear()
    }
}
