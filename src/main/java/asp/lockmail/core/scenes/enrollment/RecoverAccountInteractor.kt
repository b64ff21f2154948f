/*
 * Drives the account-recovery step of enrollment by checking an email and recovery code, passing
 * them to the authentication worker, and reading or setting the step held by the enrollment
 * worker. Step, email and app-link action all live in the enrollment worker, so this class holds
 * no state beyond its two workers.
 */
package asp.lockmail.core.scenes.enrollment

import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import app.util2.isValidEmail
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.enums.ValidationResult
import asp.lockmail.core.common.static_.AppLinkAction
import com.ralvetro.crypttalk.logging.AppLogger

class RecoverAccountInteractor(val enrollmentWorker: EnrollmentWorker, val authenticationWorker: AuthenticationWorker) {

    companion object {

        val recoverStep = EnrollmentStep.Recover
    }

    fun backStep(enrollmentStep: EnrollmentStep) {
        AppLogger.instance.logWarning("Entering backStep method...")
        enrollmentWorker.setStep(enrollmentStep)
    }

    fun getRecoverAccountContext() : String {

        AppLogger.instance.logWarning("Entering getRecoverAccountContext method...")

        // An activation app-link action is consumed here by setting it to an empty string, while
        // the stored email is still returned.
        if(this.enrollmentWorker.getAppLinkAction() == AppLinkAction.ACTION_ACTIVATION) {
            this.enrollmentWorker.setAppLinkAction("")
        }

        return this.enrollmentWorker.getEmail()
    }

    fun checkStep() : EnrollmentStep {

        AppLogger.instance.logWarning("Entering checkStep method...")
        return this.enrollmentWorker.getStep()
    }

    /**
     * Authentication is prepared before the recovery call, and completeRecovery runs only if
     * recoverAccount returns without throwing.
     */
    suspend fun recoverAccount(email : String, recoveryCode: String) {

        AppLogger.instance.logWarning("Entering recoverAccount method...")
        this.enrollmentWorker.prepareAuthentication()
        this.authenticationWorker.recoverAccount(email, recoveryCode)
        this.authenticationWorker.completeRecovery()
    }

    fun validateInput(email: String, recoveryCode: String) : ValidationResult {

        AppLogger.instance.logWarning("Entering validateInput method...")

        var result = ValidationResult.Ok

        // Only the first failure is reported: a bad email with a 10-character code gives
        // InvalidEmail, while a valid email with a 15-character code gives InvalidRecoveryCode.
        if(!email.isValidEmail()) {

            AppLogger.instance.logError("validateInput method failed, email is invalid")
            result = ValidationResult.InvalidEmail
        }
        else if(recoveryCode.length != 16) {

            AppLogger.instance.logError("validateInput method failed, recovery code length is invalid")
            result = ValidationResult.InvalidRecoveryCode
        }

        return result
    }

    fun enterRecoverStep() {
        enrollmentWorker.setStep(recoverStep)
    }
}
