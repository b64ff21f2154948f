/*
 * Connects attachment picking and viewing to the attachment worker, which holds the mime-type
 * rules and the storage. The two mime-type getters supply an outside picker, and the Uri it
 * returns comes back through pickAttachment. decodeBase64ToUri stores raw bytes through the same
 * worker. The mime-type getters and viewAttachment call enterTemporaryBackground on the worker
 * only on their success paths, while decodeBase64ToUri calls it before decoding.
 */
package app.security2

import android.net.Uri
import android.util.Base64
import app.compose2.AttachmentToView
import app.compose2.PickedAttachment
import app.sync.AttachmentWorker
import app.util2.isEncrypted
import asp.lockmail.core.domain.models.Attachment
import com.ralvetro.crypttalk.logging.AppLogger

class AttachmentPicker(private val worker: AttachmentWorker) {

    /**
     * Returns the mime types allowed in the file explorer.
     */
    fun getFileExplorerMimeTypes(): Array<String> {
        AppLogger.getInstance().logDebug("Entering openFileExplorer method...")

        val allowedTypes = worker.getAllowedMimeTypes()
        // An empty list means nothing may be picked, so the background transition is skipped and
        // an empty array is returned.
        if (allowedTypes.isNotEmpty()) {
            worker.enterTemporaryBackground()
            return allowedTypes
        }

        AppLogger.getInstance().logWarning("openFileExplorer method failed, allowed mime types are missing")
        return emptyArray()
    }

    /**
     * Returns the mime types allowed in the gallery.
     */
    fun getGalleryMimeTypes(): Array<String> {
        AppLogger.getInstance().logDebug("Entering openGallery method...")

        val allowedTypes = worker.getImageMimeTypes()
        // Follows the same rule as the file explorer list: only a non-empty list triggers
        // enterTemporaryBackground.
        if (allowedTypes.isNotEmpty()) {
            worker.enterTemporaryBackground()
            return allowedTypes
        }

        AppLogger.getInstance().logWarning("openGallery method failed, allowed mime types are missing")
        return emptyArray()
    }

    /**
     * Converts a base64 string to a Uri.
     */
    fun decodeBase64ToUri(base64: String): Uri? {
        worker.enterTemporaryBackground()

        // Malformed input makes Base64.decode throw IllegalArgumentException, after
        // enterTemporaryBackground has already run.
        val byteArray = Base64.decode(base64, Base64.DEFAULT)
        return worker.storeBytes(byteArray)
    }

    /**
     * Gets the attachment returned from the file explorer or gallery and returns a custom view of the attachment.
     */
    fun pickAttachment(uri: Uri): PickedAttachment {
        AppLogger.getInstance().logWarning("Entering pickAttachment method...")

        val attachment = worker.findAttachment(uri)
        // Both flags are computed before saving, and the saved uri is written back into the
        // attachment whether or not it is returned below.
        val isAllowedType = worker.isMimeTypeAllowed(attachment.type)
        val isEmptyFile = attachment.sizeInBytes == 0u
        attachment.uri = worker.saveAttachment(attachment)

        // The attachment is returned only if its type is allowed and it is non-empty; for example,
        // a zero-byte file of an allowed type yields attachment null, isAllowedType true and
        // isEmptyFile true.
        return PickedAttachment(
            attachment = if (isAllowedType && !isEmptyFile) attachment else null,
            isAllowedType = isAllowedType,
            isEmptyFile = isEmptyFile
        )
    }

    /**
     * Returns the uri and mime type with which the given attachment can be opened.
     */
    fun viewAttachment(attachment: Attachment): AttachmentToView {
        AppLogger.getInstance().logWarning("Entering viewAttachment method...")

        val isAllowedType = worker.isMimeTypeAllowed(attachment.type)

        // A disallowed type returns a null uri and mime type with isAllowedType false.
        if (!isAllowedType) {
            AppLogger.getInstance()
                .logWarning("viewAttachment method failed, mime type is not allowed")
            return AttachmentToView(null, null, isAllowedType = isAllowedType)
        }
        // A missing uri also returns nulls, but isAllowedType stays true, so callers can tell the
        // two failures apart.
        if (attachment.uri == null) {
            AppLogger.getInstance()
                .logError("viewAttachment method failed, attachment uri is missing")
            return AttachmentToView(null, null, isAllowedType = isAllowedType)
        }

        val uri = attachment.uri
        // Encrypted attachments open through a uri supplied by the worker instead of the stored
        // one.
        val uriToOpen = if (attachment.isEncrypted()) {
            worker.getAttachmentUri(attachment)
        } else {
            uri
        }
        val forcedMimeType = attachment.type
        // Reached only on success, so neither failure path enters the temporary background.
        worker.enterTemporaryBackground()
        return AttachmentToView(
            uri = uriToOpen,
            mimeType = forcedMimeType,
            isAllowedType = true
        )
    }
}
