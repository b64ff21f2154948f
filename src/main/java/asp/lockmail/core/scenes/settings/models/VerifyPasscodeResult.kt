/*
 * Outcomes a passcode check can report: success, mismatch or a weak passcode.
 */
package asp.lockmail.core.scenes.settings.models

enum class VerifyPasscodeResult {
    Ok,
    PasscodesDoNotMatch,
    PasscodeIsWeak,
}
