/*
 * Declares synchronous operations that build attachments from URIs or bitmaps, resolve preview and
 * content URIs, write, read and delete URI data, clear temporary files, and produce an encrypted
 * copy of an attachment under a SecureString key.
 */
package app.keystore

import android.graphics.Bitmap
import android.net.Uri
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Attachment

interface AttachmentStore {

    fun getPreviewUri(attachment: Attachment): Uri?

    fun getAttachmentUri(attachment: Attachment): Uri?

    fun createAttachment(uri: Uri): Attachment

    /**
     * Unlike createAttachment, this returns a nullable Attachment.
     */
    fun createAttachmentFromBitmap(bitmap: Bitmap, name: String): Attachment?

    fun clearTemporaryFiles()

    fun writeDataToUri(data: ByteArray): Uri?

    fun deleteUris(uris: List<Uri>): Unit

    /**
     * Returns a nullable Uri, so callers must handle a missing result.
     */
    fun encryptAttachment(attachment: Attachment, key: SecureString): Uri?

    fun readUriBytes(uri: Uri): ByteArray?
}
