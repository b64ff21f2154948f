/*
 * Enumerates the outcomes of validation code checking: accepted or invalid code.
 */
package asp.lockmail.core.scenes.enrollment.enums

enum class ValidationCodeResult {
    Ok,
    InvalidValidationCode
}
