/*
 * Holds the login screen's account-reset event and forwards its checks to an interactor. The
 * interactor is lateinit and must be assigned before either method runs.
 */
package asp.lockmail.scenes.login

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.auth.root.DormeRixGate
import app.livedata.SingleEventLiveData
import kotlinx.coroutines.launch

class LoginViewModel(): AlertViewModel() {

    val accountReset: SingleEventLiveData<Boolean>
        get() = _accountReset

    private val _accountReset = SingleEventLiveData<Boolean>()

    // Interactor
    lateinit var interactor: DormeRixGate

    fun needDormeRix(): Boolean {
        return interactor.needDormeRix()
    }

    fun resetAccount() {
        viewModelScope.launch {
            // The true event is posted only after authenticate returns inside the coroutine.
            interactor.authenticate()
            accountReset.postValue(true)
        }
    }
}
