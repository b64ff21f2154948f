/*
 * Bundles a confirmation-needed flag with an optional Attachment and optional Confirm.
 */
package app.compose

import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.models.Confirm

data class AttachmentToOpenResult(
    val confirmNeeded: Boolean,
    val attachment: Attachment?,
    val confirm: Confirm?
)
