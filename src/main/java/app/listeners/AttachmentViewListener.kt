/*
 * Callback contract through which an AttachmentView reports taps and removals, passing the view
 * itself.
 */
package app.listeners

import asp.lockmail.customs.AttachmentView

/**
 * Told when an [AttachmentView] is tapped or its remove button is pressed.
 */
interface AttachmentViewListener {
    fun onAttachmentPressed(attachment: AttachmentView)

    fun onAttachmentRemoved(attachment: AttachmentView)
}
