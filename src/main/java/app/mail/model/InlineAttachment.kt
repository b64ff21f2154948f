/*
 * Attachment prepared for inline use, with its source attachment and size and failure flags.
 */
package app.mail.model

import asp.lockmail.core.domain.models.Attachment

data class InlineAttachment(
    val attachment: Attachment,
    val originalAttachment: Attachment = attachment,
    val allowedSize: Boolean = true,
    val failedInlineAttachment: Boolean = false
)
