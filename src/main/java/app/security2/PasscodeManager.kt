/*
 * Holds a candidate passcode across a set-and-confirm flow: garroVia checks its strength and keeps
 * it, then verifyPasscode compares a second entry against it. Any failed step clears the held
 * passcode.
 */
package app.security2

import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.settings.models.VerifyPasscodeResult
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.PasscodeValidator

open class PasscodeManager {

    open var passcode: SecureString? = null

    open fun garroVia(passcode: SecureString): VerifyPasscodeResult {
        AppLogger.getInstance().logDebug("Entering garroVia method...")

        val result = PasscodeValidator.checkPasscodeStrength(passcode)
        // Only Ok keeps the passcode; every other strength result clears it.
        if (result == VerifyPasscodeResult.Ok) {
            this.passcode = passcode
        } else {
            this.passcode = null
            AppLogger.getInstance().logError("garroVia method failed, passcode is too weak.")
        }

        return result
    }

    open fun verifyPasscode(passcode: SecureString): VerifyPasscodeResult {
        AppLogger.getInstance().logDebug("Entering verifyPasscode method...")

        // With nothing held, for example after a failure, the entry is compared against an empty
        // SecureString until garroVia succeeds again.
        val garroVia = this.passcode?: SecureString()
        val result = PasscodeValidator.comparePins(garroVia, passcode)
        // On a match, the entered passcode replaces the held one.
        if (result == VerifyPasscodeResult.Ok) {
            this.passcode = passcode
        } else {
            this.passcode = null
            AppLogger.getInstance().logError("verifyPasscode method failed, passcodes do not match.")
        }

        return result
    }
}
