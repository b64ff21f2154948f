/*
 * Runs the sign-in step of enrollment by checking credentials, writing them to the enrollment
 * worker and starting authentication. Outside a first activation it also syncs the account. It
 * further exposes the stored email, password, step and app-link activation flag to the screen. The
 * email and password fields are lateinit and are set only inside signIn, so reading them before
 * that call throws.
 */
package asp.lockmail.core.scenes.enrollment

import app.auth.context.Outcome
import app.auth.context.FetchedSignInContext as SignInContext
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import app.util2.isValidEmail
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.static_.AppLinkAction
import asp.lockmail.core.scenes.enrollment.enums.SignInValidationResult
import com.ralvetro.crypttalk.logging.AppLogger

class SignInInteractor(val worker: AuthenticationWorker, val enrollmentWorker: EnrollmentWorker) {

    companion object {

        val signInStep = EnrollmentStep.SignIn
    }

    lateinit var email: String
    lateinit var password: String

    fun backStep(step: EnrollmentStep) {

        AppLogger.instance.logWarning("Entering backStep method...")
        this.enrollmentWorker.setStep(step)
    }

    fun fetchIsFirstActivation() : Boolean {

        AppLogger.instance.logWarning("Entering fetchIsFirstActivation method...")
        return this.enrollmentWorker.isFirstActivation()
    }

    fun fetchSignInContext() : SignInContext {

        AppLogger.instance.logWarning("Entering fetchSignInContext method...")
        // The activation flag is read before the action is reset to empty, so this context still
        // reports it.
        val activation = this.enrollmentWorker.getAppLinkAction() == AppLinkAction.ACTION_ACTIVATION
        val email = this.enrollmentWorker.getEmail()
        val password = this.enrollmentWorker.getPassword()

        if(activation) {
            this.enrollmentWorker.setAppLinkAction("")
        }

        return SignInContext(email,password,activation)
    }

    fun fetchStep() : EnrollmentStep {

        AppLogger.instance.logWarning("Entering fetchStep method...")
        return this.enrollmentWorker.getStep()
    }

    suspend fun signIn(email: String, password: String) : Outcome {

        AppLogger.instance.logWarning("Entering signIn method...")

        // clear runs before the step, email and password are written, so whatever it resets cannot
        // touch the values set after it. Authentication is prepared only once those values are
        // stored.
        this.enrollmentWorker.clear()
        this.enrollmentWorker.setStep(signInStep)
        this.email = email
        this.password = password
        this.enrollmentWorker.setEmail(this.email)
        this.enrollmentWorker.setPassword(this.password)
        this.enrollmentWorker.prepareAuthentication()
        this.worker.startAuthentication(this.email, this.password)

        // A first activation returns Failure and skips syncAccount, ending this path in
        // the enrollment flow.
        if(this.enrollmentWorker.isFirstActivation()) {
            return Outcome.Failure()
        }
        else {
            this.worker.syncAccount()

            return Outcome.Success()
        }
    }

    fun validateInput(email: String, password: String) : SignInValidationResult {

        AppLogger.instance.logWarning("Entering getSignInContext method...")

        var result = SignInValidationResult.Ok

        // The email is checked first and only the first failure is returned. An invalid email with
        // an empty password gives InvalidEmail, a valid email with "" gives EmptyPassword, and any
        // non-empty password passes here.
        if(!email.isValidEmail()) {

            AppLogger.instance.logError("validateInput method failed, email is invalid")
            result = SignInValidationResult.InvalidEmail
        }
        else if(password.isEmpty()) {

            AppLogger.instance.logError("validateInput method failed, password is empty")
            result = SignInValidationResult.EmptyPassword
        }

        return result
    }

    fun enterSignInStep() {
        this.enrollmentWorker.setStep(signInStep)
    }
}
