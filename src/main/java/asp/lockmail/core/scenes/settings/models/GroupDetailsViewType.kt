/*
 * Lists the three modes a group details screen can be in.
 */
package asp.lockmail.core.scenes.settings.models

enum class GroupDetailsViewType {
    CreateGroup,
    EditGroup,
    ShowGroup
}
