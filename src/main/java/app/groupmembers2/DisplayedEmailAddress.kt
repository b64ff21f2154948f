/*
 * Describes one email address row for display, with its mailbox, optional name, icon, status text
 * and colours, and tells whether two rows differ.
 */
package app.groupmembers2

import android.graphics.drawable.Drawable
import asp.lockmail.models.Differentiable

data class DisplayedEmailAddress(val displayName : String?,
                                 val mailbox: String,
                                 val removable: Boolean,
                                 val icon: Drawable?,
                                 val statusMessage: String?,
                                 val iconColor : Int,
                                 val textColor : Int
                                 ) : Differentiable() {
	/**
	 * The mailbox alone identifies a row, so two entries with the same mailbox share an identifier
	 * even when their other fields differ.
	 */
	override val identifier: String
		get() = mailbox

	override fun isDifferent(item: Any): Boolean {
		if(item is DisplayedEmailAddress) {
			return this.displayName != item.displayName ||
					this.mailbox != item.mailbox ||
					this.removable != item.removable ||
					this.icon != item.icon ||
					this.statusMessage != item.statusMessage ||
					this.iconColor != item.iconColor ||
					this.textColor != item.textColor
		}
		return true
	}
}
