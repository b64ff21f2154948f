/*
 * Callback contract through which an AttachmentGroup reports which of its items was opened or
 * closed, by position.
 */
package app.listeners

import asp.lockmail.customs.AttachmentGroup

/**
 * Told when an attachment of an [AttachmentGroup] is opened or removed, with its index.
 */
interface AttachmentGroupListener {
    fun onGroupOpened(group: AttachmentGroup, itemIndex: Int)

    fun onGroupClosed(group: AttachmentGroup, itemIndex: Int)
}
