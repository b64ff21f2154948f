/*
 * Exposes a single clear call that forwards straight to the enrollment worker.
 */
package app.security2

import app.sync.EnrollmentWorker

class EnrollmentReset(private val enrollmentWorker: EnrollmentWorker) {
    fun clear() {
        enrollmentWorker.clear()
    }
}
