/*
 * Attachment that may be null, with a flag telling whether opening it needs confirmation first.
 */
package app.mail.model

import asp.lockmail.core.domain.models.Attachment

data class OpenableAttachment(val attachment: Attachment?, val confirmNeeded: Boolean)
