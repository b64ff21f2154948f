/*
 * Checks the code's format locally, then validates it on viewModelScope and posts true on
 * validated when the interactor returns. A format failure or any thrown exception ends in an alert
 * instead. fetchContext marks the verify step before reading the context, and discardInput goes
 * back to the SignIn step.
 */
package asp.lockmail.scenes.enrollment.validationcode

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.auth.context.FetchedValidationCodeContext
import app.enrollment.VerifyCodeStep
import app.livedata.SingleEventLiveData
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.scenes.enrollment.enums.ValidationCodeResult
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.models.ABSException
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Checks the code mailed to the account and posts true once the account server accepted it.
 */
class ValidationCodeViewModel : AlertViewModel() {
    lateinit var interactor: VerifyCodeStep

    val context = SingleEventLiveData<FetchedValidationCodeContext>()
    val validated = SingleEventLiveData<Boolean>()

    fun fetchContext() {
        interactor.showVerifyStep()
        // The interactor's context is posted as is, with no copy into another type.
        context.postValue(interactor.fetchValidationCodeContext())
    }

    fun discardInput() {
        interactor.goBackToStep(EnrollmentStep.SignIn)
    }

    fun validate(code: String) {
        // Any format result other than Ok gets the alert for VALIDATION_ERROR's code and no call
        // to validateCode.
        if (interactor.checkValidationCodeFormat(code) != ValidationCodeResult.Ok) {
            alertForErrorCode(ABSErrors.VALIDATION_ERROR.rc)?.let { alerts.postValue(it) }
            return
        }
        viewModelScope.launch {
            try {
                interactor.validateCode(code)
                validated.postValue(true)
            } catch (e: ABSException) {
                AppLogger.getInstance().logInfo("Validate code has failed with error=$e")
                // As in sign-in, an error code with no alert posts nothing.
                alertForErrorCode(e.code)?.let { alerts.postValue(it) }
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("Validate code has failed with error=$e")
                alerts.postValue(unknownErrorAlert())
            }
        }
    }
}
