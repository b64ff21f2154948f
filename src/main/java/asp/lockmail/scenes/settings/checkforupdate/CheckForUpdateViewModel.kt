/*
 * Exposes the gateway's update state to the screen. isUpdateSupported reads hasUpdate() once.
 * observeUpdateState starts two collectors of the gateway's flows in the view model scope, which
 * post each value and stop when the view model is cleared; each further call starts two more.
 */
package asp.lockmail.scenes.settings.checkforupdate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datastore.CheckForUpdateGateway
import kotlinx.coroutines.launch

/**
 * Whether the app can be updated in place, and the stored update state (available, its version
 * code) as it changes.
 */
class CheckForUpdateViewModel : ViewModel() {

    lateinit var interactor: CheckForUpdateGateway

    val updateAvailable = MutableLiveData<Boolean>()
    val versionCode = MutableLiveData<Int>()

    fun isUpdateSupported(): Boolean = interactor.hasUpdate()

    fun observeUpdateState() {
        viewModelScope.launch { interactor.updateAvailable().collect { updateAvailable.postValue(it) } }
        viewModelScope.launch { interactor.latestVersionCode().collect { versionCode.postValue(it) } }
    }
}
