/*
 * fetchCode loads the code in a coroutine and posts it without a QR bitmap. Any failure is logged
 * and turned into the generic alert. checkSaved passes the checkbox state straight to the
 * interactor.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.livedata.SingleEventLiveData
import app.recovery.DisplayedCode
import asp.lockmail.core.scenes.enrollment.RecoveryCodeInteractor
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch

/**
 * Shows the account's recovery code and records that the user saved it.
 */
class RecoveryCodeViewModel : AlertViewModel() {
    lateinit var interactor: RecoveryCodeInteractor

    val code = SingleEventLiveData<DisplayedCode>()

    fun fetchCode() {
        viewModelScope.launch {
            try {
                // The null second argument means no QR image, so the fragment hides the QR
                // container.
                code.postValue(DisplayedCode(interactor.fetchCode(), null))
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("Fetch recovery code has failed with error=$e")
                alerts.postValue(unknownErrorAlert())
            }
        }
    }

    fun checkSaved(checked: Boolean) {
        interactor.checkSaved(checked)
    }
}
