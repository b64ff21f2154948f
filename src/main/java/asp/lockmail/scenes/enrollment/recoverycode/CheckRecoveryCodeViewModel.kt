/*
 * check runs synchronously and posts exactly one result per call: a match or an alert.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import app.alerts.AlertViewModel
import app.enrollment.RecoveryCodeValidator
import app.livedata.SingleEventLiveData

/**
 * Compares the typed recovery code with the one shown before; a mismatch gives the invalid
 * recovery code alert.
 */
class CheckRecoveryCodeViewModel : AlertViewModel() {
    /**
     * Set by the configurator; internal keeps it out of reach outside the module.
     */
    internal lateinit var interactor: RecoveryCodeValidator

    val matched = SingleEventLiveData<Boolean>()

    fun check(code: String) {
        if (interactor.matchesRecoveryCode(code)) matched.postValue(true)
        else alerts.postValue(invalidRecoveryCodeAlert())
    }
}
