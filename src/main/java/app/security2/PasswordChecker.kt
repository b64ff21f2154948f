package app.security2

import app.compose2.CalculatedPasswordStrength
import asp.lockmail.core.common.enums.VerifyPasswordResult
import asp.lockmail.core.utils.PasswordStrength
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.PasswordChecker as PasswordStrengthMeter

open class PasswordChecker {

    open var password: String? = null
    open var strength: Int = 0

    open fun calculatePasswordStrength(password: String): CalculatedPasswordStrength {
        AppLogger.getInstance().logDebug("Entering calculatePasswordStrength method...")

        val scorer = PasswordStrengthMeter
        // The raw score is kept in strength as well as returned.
        strength = scorer.score(password)
        val passwordStrength: PasswordStrength = scorer.strengthOf(strength)

        return CalculatedPasswordStrength(
            strengthScore = strength,
            strengthAlias = passwordStrength
        )
    }

    open fun verifyPassword(password: String?, confirmPassword: String?): VerifyPasswordResult {
        AppLogger.getInstance().logDebug("Entering verifyPassword method...")

        // Empty and null inputs are treated alike, and checked before matching.
        if (password.isNullOrEmpty() || confirmPassword.isNullOrEmpty()) {
            this.password = null
            return VerifyPasswordResult.PasswordIsEmpty
        }

        if (password != confirmPassword) {
            this.password = null
            return VerifyPasswordResult.PasswordsDoNotMatch
        }

        val scorer = PasswordStrengthMeter
        strength = scorer.score(password)
        val passwordStrength: PasswordStrength = scorer.strengthOf(strength)
        // Reasonable itself counts as weak; only a strictly higher level passes.
        val isPasswordStrong = passwordStrength > PasswordStrength.Reasonable
        // Every failure clears the stored password, so it holds a value only after a fully
        // successful check.
        if (!isPasswordStrong) {
            this.password = null
            return VerifyPasswordResult.PasswordIsWeak
        }

        this.password = password
        return VerifyPasswordResult.Ok
    }
}
