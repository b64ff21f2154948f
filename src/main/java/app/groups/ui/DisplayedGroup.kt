/*
 * Holds one group row's id, label and accessibility text, and reports a change when any of the
 * three fields differs.
 */
package app.groups.ui

import asp.lockmail.models.Differentiable

data class DisplayedGroup(
    val groupId : Int?,
    val displayName : String,
    val contentDescription : String
) : Differentiable() {
    /**
     * An item of another type never counts as different.
     */
    override fun isDifferent(item: Any) : Boolean =
        if (item !is DisplayedGroup) { false }
        else {
            this.groupId != item.groupId ||
            this.displayName != item.displayName ||
            this.contentDescription != item.contentDescription
        }

    override val identifier get() = displayName
}
