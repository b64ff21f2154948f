package app.attachments

import android.net.Uri

/**
 * An image (or other viewable file) ready to be opened: its uri and the mime type to open it with.
 */
data class ImageAttachment(val uri: Uri, val mimeType: String)
