/*
 * Extends the shared passcode view model with the store and cancel steps of a change.
 * changePasscode runs the interactor's change in a coroutine and posts its result; with no
 * interactor set, both calls do nothing.
 */
package asp.lockmail.scenes.settings.changepin

import androidx.lifecycle.viewModelScope
import app.livedata.SingleEventLiveData
import app.passcode2.PasscodeViewModel
import asp.lockmail.core.scenes.settings.ChangePinInteractor
import kotlinx.coroutines.launch

/**
 * The new passcode is entered, then entered again to confirm; a confirmed one is stored.
 */
class ChangePinViewModel : PasscodeViewModel() {

    override var interactor: ChangePinInteractor? = null

    val passcodeChanged = SingleEventLiveData<Boolean>()

    fun changePasscode() {
        viewModelScope.launch {
            interactor?.let { passcodeChanged.postValue(it.changePasscode()) }
        }
    }

    fun cancelChangePasscode() {
        interactor?.cancelChangePasscode()
    }
}
