/*
 * Lists the outcomes a passcode flow can report. Plain objects cover states such as loading,
 * locked or unlocked, and data classes cover failures that carry details. A wrong passcode carries
 * either alert text for an account reset or header text for a failed attempt.
 */
package app.passcode

sealed class PasscodeResult {
    data class WrongPasscode(val type: FailureType) : PasscodeResult() {
        sealed class FailureType {
            data class ResetAccount(val alertTitle: String, val alertDescription: String) :
                FailureType()
            data class AuthenticationFailed(val headerText: String) : FailureType()
        }
    }

    data class ABSError(val rc: Int, val message: String?) : PasscodeResult()
    data class UnknownError(val message: String? = null) : PasscodeResult()

    object Initial : PasscodeResult()
    object Dismissed : PasscodeResult()
    object Cancelled : PasscodeResult()
    object TooManyAttempts : PasscodeResult()
    object Loading : PasscodeResult()
    object Unlocked : PasscodeResult()
    object Locked : PasscodeResult()
    object Idle : PasscodeResult()
    object Pending : PasscodeResult()
    object Submitted : PasscodeResult()
}
