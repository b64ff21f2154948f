/*
 * Pairs a picked Attachment, which may be null, with flags for allowed type and empty file.
 */
package app.compose2

import asp.lockmail.core.domain.models.Attachment

data class PickedAttachment(
    val attachment: Attachment?,
    val isAllowedType: Boolean,
    val isEmptyFile: Boolean
)
