/*
 * Answers whether biometrics are in use by asking the enrollment worker directly.
 */
package app.security2

import app.sync.EnrollmentWorker

class EnrollmentSessionCheck(
    private val enrollmentWorker: EnrollmentWorker
) {
    fun isBiometricsInUse(): Boolean {
        return enrollmentWorker.isBiometricsInUse()
    }
}
