/*
 * Rates a typed password and runs the change. evaluatePassword turns the interactor's score and
 * level into the strength text the screen shows. changePassword checks both entries in a
 * coroutine; createAlert from the base class gives null when the result needs no alert, and
 * passwordChanged is posted true only for VerifyPasswordResult.Ok.
 */
package asp.lockmail.scenes.settings.changepassword

import androidx.lifecycle.viewModelScope
import app.livedata.SingleEventLiveData
import app.password.DisplayedPasswordStrength
import app.password.PasswordMessages
import asp.lockmail.core.common.enums.VerifyPasswordResult
import asp.lockmail.core.scenes.settings.ChangePasswordInteractor
import kotlinx.coroutines.launch

/**
 * The new password, typed twice with its strength shown as it is typed, is checked and then
 * changed at the account server; a refusal is posted as an alert.
 */
class ChangePasswordViewModel : PasswordMessages() {

    lateinit var interactor: ChangePasswordInteractor

    val passwordChanged = SingleEventLiveData<Boolean>()
    val passwordState = SingleEventLiveData<DisplayedPasswordStrength>()

    fun evaluatePassword(password: String) {
        val strength = interactor.calculatePasswordStrength(password)
        passwordState.postValue(DisplayedPasswordStrength(strength.score, getStrengthText(strength.passwordStrength)))
    }

    fun changePassword(password: String, confirmPassword: String) {
        viewModelScope.launch {
            val result = interactor.verifyPasswords(password, confirmPassword)
            createAlert(result)?.let { alerts.postValue(it) }
            passwordChanged.postValue(result == VerifyPasswordResult.Ok)
        }
    }
}
