/*
 * Holds the mutable message fields: subject, body, receivers, optional cc list and displayed
 * attachments.
 */
package app.compose

import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.models.DisplayedAttachment

data class FormFields(
    var subject: String,
    var content: String,
    var receiver: List<EmailAddress>,
    var cc: List<EmailAddress>?,
    var attachments: List<DisplayedAttachment>
)
