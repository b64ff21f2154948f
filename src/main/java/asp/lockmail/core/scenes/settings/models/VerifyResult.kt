/*
 * Outcomes a check of subject, description and email can report.
 */
package asp.lockmail.core.scenes.settings.models

enum class VerifyResult {
    Ok,
    SubjectTooShort,
    DescriptionTooShort,
    InvalidEmail,
}
