/*
 * Lists the outcomes a check of a group's name and members can report.
 */
package asp.lockmail.core.scenes.settings.models

enum class GroupNameValidationResult {
    Ok,
    InvalidName,
    EmptyName,
    GroupAlreadyExistsWithThisName,
    EmptyMemberList
}
