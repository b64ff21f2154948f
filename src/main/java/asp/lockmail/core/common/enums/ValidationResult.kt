/*
 * Results of validating an email address or a recovery code entered by the user.
 */
package asp.lockmail.core.common.enums

enum class ValidationResult {
    Ok,
    InvalidEmail,
    InvalidRecoveryCode
}
