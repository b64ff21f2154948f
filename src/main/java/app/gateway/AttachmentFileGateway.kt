/*
 * Hands attachment file work to AttachmentStore: deleting URIs, getting a URI for an attachment
 * with a key, and reading a URI's bytes.
 */
package app.gateway

import android.net.Uri
import app.keystore.AttachmentStore
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Attachment

class AttachmentFileGateway(
    private val dataSource: AttachmentStore,
) {
    fun deleteFiles(filePaths: List<Uri>) {
        dataSource.deleteUris(filePaths)
    }

    /**
     * Returns null whenever encryptAttachment does; there is no fallback here.
     */
    fun getAttachmentUri(attachment: Attachment, key: SecureString): Uri? = dataSource.encryptAttachment(attachment, key)

    fun readFileBytes(uri: Uri): ByteArray? = dataSource.readUriBytes(uri)

}
