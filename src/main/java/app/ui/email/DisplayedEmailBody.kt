/*
 * Email body for display: its content, an optional attachment list and a nullable integer verified
 * value.
 */
package app.ui.email

import asp.lockmail.models.DisplayedAttachment

data class DisplayedEmailBody(
    var content : String,
    var attachments : List<DisplayedAttachment>?,
    var verified : Int?
)
