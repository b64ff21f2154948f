package app.sync

import android.net.Uri
import app.mail.model.InlineAttachment
import asp.lockmail.core.domain.models.Attachment

interface AttachmentWorker {
    fun clearTempFiles()
    /**
     * getUri and getThumbnailUri may return null; callers must handle a missing Uri.
     */
    fun getUri(attachment: Attachment): Uri?
    fun getThumbnailUri(attachment: Attachment): Uri?
    val attachmentCount: Int
    val supportedMimeTypes: Array<String>
    fun clearAttachments()
    val maxSize: Int
    val allowedExtensions: Array<String>
    fun isSupportedMimeType(mimeType: String): Boolean
    /**
     * fromUri always returns an Attachment, never null.
     */
    fun fromUri(uri: Uri): Attachment
    fun createUriForData(data: ByteArray): Uri
    fun prepareInlineImage(
        attachment: Attachment,
        totalInlineImageSize: Float,
    ): InlineAttachment?
}
