/*
 * Pairs an attachment, which may be null, with a flag saying whether opening it needs
 * confirmation.
 */
package app.ui.email

import asp.lockmail.core.domain.models.Attachment

data class DisplayOpenableAttachment(
    val attachment: Attachment?,
    val confirmNeeded: Boolean
)
