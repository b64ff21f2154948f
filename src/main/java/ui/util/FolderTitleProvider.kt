/*
 * Gives a folder its display name: the localized menu label for inbox, drafts, sent or trash,
 * checked in that order, otherwise its leaf name.
 */
package ui.util

import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Folder
import app.util2.isDrafts
import app.util2.isInbox
import app.util2.isSent
import app.util2.isTrash
import app.util2.leafName

fun Folder.getDisplayName(): String {
    val context = LockMailApplication.appContext

    val displayName: String

    if (this.isInbox()) {
        displayName = context.getString(R.string.show_menu_inbox_item_text)
    } else if (this.isDrafts()) {
        displayName = context.getString(R.string.show_menu_drafts_item_text)
    } else if (this.isSent()) {
        displayName = context.getString(R.string.show_menu_sent_item_text)
    } else if (this.isTrash()) {
        displayName = context.getString(R.string.show_menu_junk_item_text)
    } else {
        displayName = this.leafName()
    }

    return displayName
}
