/*
 * Holds the scene's one-time outputs and calls the interactor. fetchContext marks the recover step
 * and posts a stored e-mail, and discardInput steps back to Landing. recover validates locally
 * before starting the network call. The interactor must be set before any method is called.
 */
package asp.lockmail.scenes.enrollment.recoveraccount

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.livedata.SingleEventLiveData
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.enums.ValidationResult
import asp.lockmail.core.scenes.enrollment.RecoverAccountInteractor
import asp.lockmail.framework.abs.models.ABSCustomerIsBlockedException
import asp.lockmail.framework.abs.models.ABSException
import asp.lockmail.scenes.common.blocked.BlockedReason
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Recovers an account from its e-mail and recovery code.
 */
class RecoverAccountViewModel : AlertViewModel() {
    lateinit var interactor: RecoverAccountInteractor

    val email = SingleEventLiveData<String>()
    val recovered = SingleEventLiveData<Boolean>()
    val blocked = SingleEventLiveData<BlockedReason>()

    fun fetchContext() {
        interactor.enterRecoverStep()
        email.postValue(interactor.getRecoverAccountContext())
    }

    fun discardInput() {
        interactor.backStep(EnrollmentStep.Landing)
    }

    fun recover(email: String, recoveryCode: String) {
        // Validation is synchronous; an invalid input posts its alert and returns without starting
        // a coroutine.
        when (interactor.validateInput(email, recoveryCode)) {
            ValidationResult.InvalidEmail -> return alerts.postValue(invalidEmailAlert())
            ValidationResult.InvalidRecoveryCode -> return alerts.postValue(invalidRecoveryCodeAlert())
            ValidationResult.Ok -> Unit
        }
        viewModelScope.launch {
            try {
                interactor.recoverAccount(email, recoveryCode)
                recovered.postValue(true)
            } catch (e: ABSCustomerIsBlockedException) {
                blocked.postValue(BlockedReason.AccountBlocked)
            } catch (e: ABSException) {
                AppLogger.getInstance().logInfo("Recover account has failed with error=$e")
                // When alertForErrorCode returns null, nothing is posted for this failure.
                alertForErrorCode(e.code)?.let { alerts.postValue(it) }
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("Recover account has failed with error=$e")
                alerts.postValue(unknownErrorAlert())
            }
        }
    }
}
