package app.sync

import android.net.Uri
import app.mail.model.InlineAttachment
import asp.lockmail.core.domain.models.Attachment

interface AttachmentWorker {
    /**
     * findAttachment always returns an Attachment, never null.
     */
    fun findAttachment(uri: Uri): Attachment
    fun clearAttachments()
    /**
     * saveAttachment and getAttachmentUri may return null; callers must handle a missing Uri.
     */
    fun saveAttachment(attachment: Attachment): Uri?
    fun getAttachmentUri(attachment: Attachment): Uri?
    fun storeBytes(bytes: ByteArray): Uri?
    fun getMaxAttachmentSizeMb(): Int
    fun getMaxAttachmentSizeBytes(): Int
    fun enterTemporaryBackground()
    fun isMimeTypeAllowed(mimeType: String): Boolean
    fun prepareAttachment(
        attachment: Attachment,
        totalInlineImagesSize: Float,
    ): InlineAttachment?
    fun getAllowedMimeTypes(): Array<String>
    fun getImageMimeTypes(): Array<String>
}
