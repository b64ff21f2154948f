/*
 * Drives the validation-code step of enrollment by reading the secondary mailbox and any code
 * delivered through an app link. It also checks a typed code's length and passes the code on for
 * validation. Step changes go through EnrollmentWorker, so showVerifyStep and goBackToStep decide
 * where enrollment resumes. checkValidationCodeFormat only inspects the code and does not itself
 * call validateCode.
 */
package app.enrollment

import app.auth.context.FetchedValidationCodeContext as ValidationCodeContext
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.static_.AppLinkAction
import asp.lockmail.core.scenes.enrollment.enums.ValidationCodeResult
import com.ralvetro.crypttalk.logging.AppLogger

class VerifyCodeStep(
    private val worker: AuthenticationWorker,
    private val enrollmentWorker: EnrollmentWorker
) {
    companion object {
        private val verifyStep = EnrollmentStep.Verify
    }

    private var validationCode: String? = null

    /**
     * Writes whatever step is given, so the caller chooses which earlier step enrollment resumes
     * at.
     */
    fun goBackToStep(step: EnrollmentStep) {
        AppLogger.getInstance().logWarning("Entering backStep method...")
        enrollmentWorker.setStep(step = step)
    }

    fun getSecondaryMailBox(): String {
        AppLogger.getInstance().logWarning("Entering fetchSecondaryMailBox method...")
        return enrollmentWorker.getSecondaryMailBox()
    }

    fun fetchValidationCodeContext(): ValidationCodeContext {
        AppLogger.getInstance().logWarning("Entering fetchValidationCodeContext method...")
        // Auto-forward applies only when the pending app-link action is ACTION_VERIFY; any other
        // action, including the value cleared below, leaves it false.
        val isAutoForward = enrollmentWorker.getAppLinkAction() == AppLinkAction.ACTION_VERIFY
        val code = enrollmentWorker.getCode()

        // Clearing the action makes auto-forward one-shot, so a repeated call returns
        // autoForward false.
        if (isAutoForward) {
            enrollmentWorker.setAppLinkAction(action = "")
        }

        return ValidationCodeContext(
            code = code,
            autoForward = isAutoForward
        )
    }

    suspend fun validateCode(validationCode: String) {
        AppLogger.getInstance().logWarning("Entering validate method...")
        setValidationCode(code = validationCode)
        // The code is saved in EnrollmentWorker before the suspend call, so it stays there even if
        // validation fails or throws.
        enrollmentWorker.setValidationCode(validationCode = validationCode)
        worker.validateCode(validationCode = validationCode)
    }

    fun checkValidationCodeFormat(validationCode: String): ValidationCodeResult {
        AppLogger.getInstance().logWarning("Entering validateInput method...")
        var result: ValidationCodeResult = ValidationCodeResult.Ok

        // Only the length is checked, not the characters: a 15- or 17-character code is rejected,
        // and any 16 characters pass.
        if (validationCode.length != 16) {
            AppLogger.getInstance().logError("validateInput method failed, validation code length is invalid")
            result = ValidationCodeResult.InvalidValidationCode
        }

        return result
    }

    fun showVerifyStep() {
        enrollmentWorker.setStep(step = verifyStep)
    }

    private fun setValidationCode(code: String) {
        validationCode = code
    }
}
