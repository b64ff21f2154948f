/*
 * Connects passcode and fingerprint prompts to the authentication worker through one mutable
 * authenticationReason. Both authenticate methods pass the caller's reason through, but take the
 * change-passcode flag from the stored reason, so that property must be set before they run.
 * fetchPasscode reads a preset passcode only when the stored reason is not forced, and announces
 * the result through a GetPin event on the shared authentication state machine. Reset failures are
 * logged and swallowed, while the EULA, lock and fingerprint queries go straight to the worker.
 */
package asp.lockmail.core.scenes.passcode

import app.sync.AuthenticationWorker
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import kotlin.stackTraceToString
import auth.AuthInteractor
import com.ralvetro.crypttalk.logging.AppLogger

class PasscodeInteractor(
    private val authenticationWorker: AuthenticationWorker
) : AuthInteractor {

    companion object {}

    override var authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated

    suspend fun authenticate(reason: AuthenticationReason, passcode: SecureString) {
        AppLogger.getInstance().logWarning("Entering authenticate method...")

        // Uses the stored property, not the reason argument: with ChangePasscode stored, the flag
        // is true whatever reason is passed.
        val isChangePassCode = authenticationReason == AuthenticationReason.ChangePasscode
        authenticationWorker.authenticateWithPasscode(reason, passcode, isChangePassCode)
    }

    suspend fun authenticateFingerprint(reason: AuthenticationReason) {
        AppLogger.getInstance().logWarning("Entering authenticateFingerprint method...")

        val isChangePassCode = authenticationReason == AuthenticationReason.ChangePasscode
        authenticationWorker.authenticate(reason, isChangePassCode)
    }

    fun fetchPasscode(reason: AuthenticationReason): SecureString? {
        AppLogger.getInstance().logWarning("Entering fetchPasscode method...")
        var presetPassCode: SecureString? = null


        if (!authenticationReason.isForcedAuthentication) {
            try {
                // A failed read is logged and leaves the value null, so GetPin below still fires
                // with no preset passcode.
                presetPassCode = authenticationWorker.passcode
            } catch (e: Exception) {
                AppLogger.getInstance()
                    .logError("fetchPasscode method failed. Error: ${e.stackTraceToString()}")
            }
        }

        StateMachines.authentication.plus(Authentication.SM.Event.GetPin(reason, presetPassCode))
        return presetPassCode
    }

    suspend fun resetAccount() {
        AppLogger.getInstance().logWarning("Entering resetAccount method...")
        try {
            authenticationWorker.resetAccount()
        } catch (e: Exception) {
            AppLogger.getInstance()
                .logError("resetAccount method failed. Error: ${e.stackTraceToString()}")
        }
    }

    /**
     * Unlike LoadingInteractor's version, exceptions propagate here instead of becoming null.
     */
    suspend fun fetchEulaInfo(): EulaInfo = authenticationWorker.getEula()

    fun isLocked() = authenticationWorker.isLocked()

    fun isFingerprintEnabled() = authenticationWorker.isFingerprintEnabled()
}
