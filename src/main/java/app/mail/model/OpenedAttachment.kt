/*
 * Mutable result of opening an attachment: its MIME type, cache Uri, success and warning flags.
 */
package app.mail.model

import android.net.Uri
import asp.lockmail.core.domain.models.Attachment

data class OpenedAttachment(
    var attachment: Attachment?, var mimeType: String?, var cacheUri: Uri?,
    var success: Boolean, var attachmentWarningExcepted: Boolean
)
