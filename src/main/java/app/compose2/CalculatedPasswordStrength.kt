package app.compose2

import asp.lockmail.core.utils.PasswordStrength

/**
 * @property score int describing password strength
 * @property passwordStrength represents enum with password strength description
 */
data class CalculatedPasswordStrength(
    val score: Int,
    val passwordStrength: PasswordStrength
)
