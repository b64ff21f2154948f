/*
 * Holds an attachment's uri and mime type, with a flag for whether that type is allowed.
 */
package app.compose2

import android.net.Uri

data class AttachmentToView(
    val uri: Uri?,
    val mimeType: String?,
    val isAllowedType: Boolean
)
