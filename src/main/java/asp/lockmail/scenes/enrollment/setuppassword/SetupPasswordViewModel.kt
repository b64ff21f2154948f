package asp.lockmail.scenes.enrollment.setuppassword

import androidx.lifecycle.viewModelScope

import app.livedata.SingleEventLiveData
import app.password.DisplayedPasswordStrength
import app.password.PasswordMessages

import asp.lockmail.core.common.enums.VerifyPasswordResult
import asp.lockmail.core.scenes.enrollment.SetupPasswordInteractor
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.models.ABSException

import com.ralvetro.crypttalk.logging.AppLogger

import kotlinx.coroutines.launch

/**
 * Expects interactor to be assigned before any method is called, otherwise access throws
 * UninitializedPropertyAccessException.
 */
class SetupPasswordViewModel : PasswordMessages() {
    lateinit var interactor: SetupPasswordInteractor

    //Outputs
    val passwordVerified = SingleEventLiveData<Boolean>()
    val passwordState = SingleEventLiveData<DisplayedPasswordStrength>()

    /**
     * Calculates the strength of the passed password and posts it for display.
     * @param password Password to evaluate.
     */
    fun evaluatePassword(password: String) {
        val strength = interactor.calculatePasswordStrength(password)
        val displayed = DisplayedPasswordStrength(strength.score,
                getStrengthText(strength.passwordStrength))
        passwordState.postValue(displayed)
    }

    fun discardInput() {
        interactor.moveToSignIn()
    }

    fun proceed() {
        interactor.enterSetupPasswordStep()
    }

    /**
     * Verifies password and confirmPassword through the interactor and posts the result.
     * Failures are posted as alerts.
     * @param password Password that was set.
     * @param confirmPassword Password that was typed again to confirm it.
     */
    fun verifyPasswords(password: String, confirmPassword: String) {
        // Verification runs in viewModelScope, so it is cancelled when the view model is cleared
        // and nothing is posted afterwards.
        viewModelScope.launch {
            try {
                val result = interactor.verifyPasswords(password, confirmPassword)
                val alert = createAlert(result)
                // createAlert can return null, for example when nothing needs showing, so only
                // non-null alerts are posted.
                if (alert != null) {
                    alerts.postValue(alert)
                }
                // Posted on every completed verification, true only for Ok, so the view learns of
                // failures as well.
                passwordVerified.postValue(result == VerifyPasswordResult.Ok)
            } catch (e: ABSException) {
                e.printStackTrace()
                AppLogger.getInstance().logInfo("Verify passwords has failed with error=$e")
                // ABSException carries its own code, so the alert is chosen from it instead of a
                // generic error.
                val alert = alertForErrorCode(e.code)
                if (alert != null) {
                    alerts.postValue(alert)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.getInstance().logInfo("Verify passwords has failed with error=$e")
                val alert = alertForErrorCode(ABSErrors.UNKNOWN_ERROR.rc)
                if (alert != null) {
                    alerts.postValue(alert)
                }
            }
        }
    }
}
