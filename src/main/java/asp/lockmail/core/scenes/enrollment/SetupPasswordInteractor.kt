/*
 * Checks a new password and its confirmation through the inherited PasswordChecker and writes the
 * outcome to the enrollment worker. Only an Ok result stores the real password and forwards it to
 * the authentication worker. Each of the other four listed results stores an empty string, so any
 * earlier password is overwritten.
 */
package asp.lockmail.core.scenes.enrollment

import app.security2.PasswordChecker
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.enums.VerifyPasswordResult
import com.ralvetro.crypttalk.logging.AppLogger

class SetupPasswordInteractor(val enrollmentWorker: EnrollmentWorker, val authenticationWorker: AuthenticationWorker) : PasswordChecker() {

    companion object {

        val setupPasswordStep = EnrollmentStep.SetupPassword
    }

    /**
     * Suspends because the Ok branch calls confirmPassword. The checker's result is returned
     * unchanged, so callers branch on the same value that chose the branch here.
     */
    suspend fun verifyPasswords(password: String?, confirmPassword: String?) : VerifyPasswordResult {

        AppLogger.instance.logWarning("Entering verifyPassword method...")

        val result = super.verifyPassword(password, confirmPassword)

        when(result) {

            VerifyPasswordResult.ServerError -> {

                AppLogger.instance.logError("verifyPassword method failed by server error")
                this.enrollmentWorker.storePassword("")
            }

            VerifyPasswordResult.PasswordIsWeak -> {

                AppLogger.instance.logError("verifyPassword method failed, password is too weak")
                this.enrollmentWorker.storePassword("")
            }

            VerifyPasswordResult.Ok -> {

                AppLogger.instance.logError("verifyPassword method is Ok, call ABS now...")
                this.enrollmentWorker.storePassword(password!!)
                this.authenticationWorker.confirmPassword(password)
            }

            VerifyPasswordResult.PasswordIsEmpty->{

                AppLogger.instance.logError("verifyPassword method failed, password is too weak")
                this.enrollmentWorker.storePassword("")
            }
            VerifyPasswordResult.PasswordsDoNotMatch -> {

                AppLogger.instance.logError("verifyPassword method failed, password is too weak")
                this.enrollmentWorker.storePassword("")
            }
        }

        return result
    }

    fun moveToSignIn() {

        enrollmentWorker.moveToStep(EnrollmentStep.SignIn)
    }

    fun enterSetupPasswordStep() {

        enrollmentWorker.setStep(setupPasswordStep)
    }
}
