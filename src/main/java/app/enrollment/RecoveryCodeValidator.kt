/*
 * Compares an entered recovery code with the one EnrollmentWorker returns, ignoring letter case,
 * so "ab" matches "AB".
 */
package app.enrollment

import app.sync.EnrollmentWorker

internal class RecoveryCodeValidator(
    private val enrollmentWorker: EnrollmentWorker
) {
    fun matchesRecoveryCode(enteredRecoveryCode: String): Boolean =
        enteredRecoveryCode.equals(enrollmentWorker.getRecoveryCode(), ignoreCase = true)
}
