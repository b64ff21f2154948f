/*
 * Enumerates the outcomes of sign-in input validation: success, invalid email, or empty password.
 */
package asp.lockmail.core.scenes.enrollment.enums

enum class SignInValidationResult {
    Ok,
    InvalidEmail,
    EmptyPassword
}
