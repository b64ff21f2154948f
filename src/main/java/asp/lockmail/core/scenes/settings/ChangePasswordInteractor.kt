/*
 * Validates a new password pair with the checks inherited from PasswordChecker, then asks the
 * authentication worker to verify and change it. The inherited password property is cleared when a
 * local check fails and set before the server calls, so it holds the new value only after the
 * local checks pass.
 */
package asp.lockmail.core.scenes.settings

import app.security2.PasswordChecker
import app.sync.AuthenticationWorker
import kotlin.stackTraceToString
import asp.lockmail.core.common.enums.VerifyPasswordResult
import com.ralvetro.crypttalk.logging.AppLogger

class ChangePasswordInteractor(
    private val authenticationWorker: AuthenticationWorker,
) : PasswordChecker() {

    suspend fun verifyPasswords(password: String, confirmPassword: String): VerifyPasswordResult {
        AppLogger.getInstance().logWarning("Entering verifyPassword method...")
        val result = verifyPassword(password, confirmPassword)
        // Any other result reaches the else branch and is returned without changing the stored
        // password.
        when (result) {
            VerifyPasswordResult.PasswordIsEmpty,
            VerifyPasswordResult.PasswordsDoNotMatch,
            VerifyPasswordResult.PasswordIsWeak -> {
                this.password = ""
                return result
            }

            VerifyPasswordResult.Ok -> {
                this.password = password
                try {
                    // The password is checked before the change is requested; a failure in either
                    // call reports ServerError, although the new value is already stored the new
                    // value.
                    authenticationWorker.verifyPassword(password)
                    authenticationWorker.changePassword(password)
                } catch (e: Exception) {
                    AppLogger.getInstance().logError("verifyPassword method failed. Error: ${e.stackTraceToString()}")
                    // Exceptions from either worker call become ServerError, and the stack trace
                    // goes only to the log.
                    return VerifyPasswordResult.ServerError
                }
                // Ok is returned only when both worker calls complete without throwing.
                return result
            }
            else -> return result
        }
    }

    companion object
}
