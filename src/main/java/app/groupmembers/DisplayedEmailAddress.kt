/*
 * Row model for the group member picker whose identity is the mailbox, so diffing sees a changed
 * name or check state as a change to the same row.
 */
package app.groupmembers

import asp.lockmail.models.Differentiable

/**
 * One contact address offered by the group member picker, with its checked state.
 */
data class DisplayedEmailAddress(
    val displayName: String?,
    val mailbox: String,
    val isChecked: Boolean
) : Differentiable() {
    override val identifier: String
        get() = mailbox

    override fun isDifferent(item: Any): Boolean {
        if (item is DisplayedEmailAddress) {
            return this.displayName != item.displayName ||
                    this.mailbox != item.mailbox ||
                    this.isChecked != item.isChecked
        }
        // An item of any other type always counts as different.
        return true
    }
}
