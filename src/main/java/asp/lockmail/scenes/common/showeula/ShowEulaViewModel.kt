/*
 * Holds the EULA acceptance work so that it survives fragment recreation: setEula runs acceptEula
 * in viewModelScope and publishes a single Boolean to consentResult.
 */
package asp.lockmail.scenes.common.showeula

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import asp.lockmail.core.scenes.common.models.EulaInfo
import kotlinx.coroutines.launch
import app.livedata.SingleEventLiveData
import app.security2.EulaHandler

class ShowEulaViewModel : ViewModel() {

    internal lateinit var interactor: EulaHandler
    internal val consentResult = SingleEventLiveData<Boolean>()

    internal fun stopInteractor() {
        interactor.enterTemporarilyBackground()
    }

    internal fun setEula(eulaInfo: EulaInfo) {
        viewModelScope.launch {
            var success = true
            try {
                interactor.acceptEula(eulaInfo)
            } catch (e: Exception) {
                success = false
            }
            consentResult.postValue(success)
        }
    }

}
