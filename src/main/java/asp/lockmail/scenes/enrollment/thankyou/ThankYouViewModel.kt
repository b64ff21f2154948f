/*
 * enterStep marks the thank-you step through the interactor. finishActivation calls the interactor
 * on viewModelScope and posts true on activated when it returns, or an alert when it throws. The
 * interactor must be set first.
 */
package asp.lockmail.scenes.enrollment.thankyou

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.livedata.SingleEventLiveData
import asp.lockmail.core.scenes.enrollment.CantFinishActivationException
import asp.lockmail.core.scenes.enrollment.ThankYouInteractor
import asp.lockmail.framework.abs.models.ABSException
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Activates the account at the account server and posts true once enrollment is complete.
 */
class ThankYouViewModel : AlertViewModel() {
    lateinit var interactor: ThankYouInteractor

    val activated = SingleEventLiveData<Boolean>()

    fun enterStep() {
        interactor.enterThankYouStep()
    }

    fun finishActivation() {
        viewModelScope.launch {
            try {
                interactor.finishActivation()
                activated.postValue(true)
            } catch (e: CantFinishActivationException) {
                AppLogger.getInstance().logInfo("Finish activation has failed with error=$e")
                alertForErrorCode(e.rc)?.let { alerts.postValue(it) }
            } catch (e: ABSException) {
                AppLogger.getInstance().logInfo("Finish activation has failed with error=$e")
                alertForErrorCode(e.code)?.let { alerts.postValue(it) }
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("Finish activation has failed with error=$e")
                // Any other exception always posts the unknown-error alert.
                alerts.postValue(unknownErrorAlert())
            }
        }
    }
}
