/*
 * Checks the e-mail and password locally, then signs in on viewModelScope. The outcome becomes a
 * SignInResult that also carries whether this is the first activation. Local failures are posted
 * as alerts and never reach interactor.signIn. The interactor must be set before any method is
 * called.
 */
package asp.lockmail.scenes.enrollment.signin

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.core.getStringResource
import app.livedata.SingleEventLiveData
import app.signin.state.DisplayedSignInContext
import app.signin.state.SignInOutcome
import app.signin.state.SignInResult
import asp.lockmail.R
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.scenes.enrollment.SignInInteractor
import asp.lockmail.core.scenes.enrollment.enums.SignInValidationResult
import asp.lockmail.framework.abs.models.ABSCustomerIsBlockedException
import asp.lockmail.framework.abs.models.ABSException
import asp.lockmail.models.Alert
import asp.lockmail.scenes.common.blocked.BlockedReason
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Signs in with e-mail and password; the result says whether this is the first activation.
 */
class SignInViewModel : AlertViewModel() {
    lateinit var interactor: SignInInteractor

    val signInContext = SingleEventLiveData<DisplayedSignInContext>()
    val signInResult = SingleEventLiveData<SignInResult>()

    /**
     * Enters the sign-in step before reading the context, then copies its e-mail, password and
     * autoForward flag into a DisplayedSignInContext.
     */
    fun fetchSignInContext() {
        interactor.enterSignInStep()
        val context = interactor.fetchSignInContext()
        signInContext.postValue(DisplayedSignInContext(context.email, context.password, context.autoForward))
    }

    fun discardInput() {
        interactor.backStep(EnrollmentStep.Landing)
    }

    fun signIn(email: String, password: String) {
        when (interactor.validateInput(email, password)) {
            // Returning the result of postValue ends signIn right after the alert is posted, so no
            // coroutine is started for invalid input.
            SignInValidationResult.InvalidEmail -> return alerts.postValue(invalidEmailAlert())
            SignInValidationResult.EmptyPassword -> return alerts.postValue(Alert(
                getStringResource(R.string.global_alert_password_error_title_text),
                getStringResource(R.string.global_alert_field_empty_description_text)))
            else -> Unit
        }
        // Reached only when validateInput gives something other than InvalidEmail or
        // EmptyPassword.
        viewModelScope.launch {
            val outcome = try {
                interactor.signIn(email, password)
                SignInOutcome.Success
            } catch (e: ABSCustomerIsBlockedException) {
                SignInOutcome.Blocked(BlockedReason.AccountBlocked)
            } catch (e: ABSException) {
                AppLogger.getInstance().logInfo("Sign in has failed with error=$e")
                // The ABS error code picks the alert, which may be null; SignInFragment then shows
                // nothing.
                SignInOutcome.Error(alertForErrorCode(e.code))
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("Sign in has failed with error=$e")
                SignInOutcome.Error(unknownErrorAlert())
            }
            // The first-activation flag is read after the attempt for every outcome, failures
            // included, and posted with it.
            signInResult.postValue(SignInResult(outcome, interactor.fetchIsFirstActivation()))
        }
    }
}
