/*
 * Base view model for passcode screens. It checks a passcode through an interactor that a subclass
 * supplies and reports the outcome through single-event LiveData. buildAlert turns a
 * VerifyPasscodeResult into an Alert, or into null for Ok, and both check methods post that alert
 * on failure. While interactor is null, both check methods do nothing.
 */
package app.passcode2

import app.alerts.AlertViewModel
import app.core.getStringResource as getString2
import app.livedata.SingleEventLiveData
import app.security2.PasscodeManager
import asp.lockmail.R
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.settings.models.VerifyPasscodeResult
import asp.lockmail.models.Alert

abstract class PasscodeViewModel : AlertViewModel() {
    abstract val interactor: PasscodeManager?

    val failedAttempts = SingleEventLiveData<Int>()
    val success = SingleEventLiveData<Boolean>()

    /**
     * Open so that subclasses can map results differently; both failure alerts share one title and
     * differ only in their description.
     */
    open fun buildAlert(result: VerifyPasscodeResult): Alert? {
        return when (result) {
            VerifyPasscodeResult.Ok -> {
                null
            }

            VerifyPasscodeResult.PasscodeIsWeak -> {
                Alert(
                        getString2(R.string.global_alert_invalid_PIN_code_title_text),
                        getString2(R.string.global_alert_PIN_code_not_complex_enough_description_text)
                )
            }

            VerifyPasscodeResult.PasscodesDoNotMatch -> {
                Alert(
                        getString2(R.string.global_alert_invalid_PIN_code_title_text),
                        getString2(R.string.global_alert_PIN_code_dont_match_description_text)
                )
            }
        }
    }

    fun verifyPasscode(passcode: SecureString) {
        interactor?.let {
            val result = it.garroVia(passcode)
            // With no value yet the base is 1, so the first call gives 2. Ok posts that number,
            // and any other result posts one less, so a stored 3 stays 3 and an empty value
            // becomes 1.
            val failedAttempt = (failedAttempts.value ?: 1) + 1
            if (result == VerifyPasscodeResult.Ok) {
                failedAttempts.postValue(failedAttempt)
            } else {
                val alert = buildAlert(result)
                failedAttempts.postValue(failedAttempt - 1)
                alert?.let {
                    alerts.postValue(it)
                }
            }
        }
    }

    /**
     * Unlike verifyPasscode, this reports Ok through success, while a failure resets
     * failedAttempts to 1 before posting the alert.
     */
    fun confirmPasscode(passcode: SecureString) {
        interactor?.let {
            val result = it.verifyPasscode(passcode)
            val alert = buildAlert(result)
            if (result == VerifyPasscodeResult.Ok) {
                success.postValue(true)
            } else {
                failedAttempts.postValue(1)
                alert?.let {
                    alerts.postValue(it)
                }
            }
        }
    }

    companion object
}
