/*
 * Saves or abandons a PIN change: the passcode held in the inherited PasscodeManager state is
 * passed to SettingsWorker for saving, and cancelling calls resetBuildConfig on the same worker.
 */
package asp.lockmail.core.scenes.settings

import app.security2.PasscodeManager
import app.sync.SettingsWorker
import com.ralvetro.crypttalk.logging.AppLogger

class ChangePinInteractor(private val settingsWorker: SettingsWorker) : PasscodeManager() {

    suspend fun changePasscode(): Boolean
    {
        AppLogger.getInstance().logDebug("Entering changePasscode method...")

        val currentPasscode = passcode
        if (currentPasscode == null) {
            AppLogger.getInstance().logWarning("changePasscode method failed, passcode is missing")
        }
        else {
            settingsWorker.savePasscode(currentPasscode)
        }

        // True only when a passcode was present; an exception thrown by savePasscode is not caught
        // here and reaches the caller.
        return passcode != null
    }


    fun cancelChangePasscode() {
        AppLogger.getInstance().logDebug("Entering cancelChangePasscode method...")
        settingsWorker.resetBuildConfig()
    }

    companion object {
    }
}
