/*
 * Callback contract through which a mail list reports changes to one item, to the selection count
 * and to the new-mail flag.
 */
package app.listeners

import app.emails.model.DisplayedEmail

/**
 * Told about the state of the mail list: a mail opened, the number of selected mails, and
 * whether new mails arrived.
 */
interface ListStateListener {
    fun onItemChanged(item: DisplayedEmail)

    fun onSizeChanged(selectedSize: Int)

    fun onHasNewItemChanged(hasNewItem: Boolean)
}
