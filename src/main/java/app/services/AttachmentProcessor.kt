/*
 * Serves the attachment worker by forwarding storage calls to the attachment store and reading
 * size limits and allowed types from preferences. prepareAttachment measures an image and tests it
 * with isSizeWithinInlineLimit. When that test fails, it writes a scaled bitmap copy through the
 * store and tests the copy's size instead. The inline image config is parsed from its preference
 * string on every call, so a changed preference takes effect on the next call.
 */
package app.services

import android.content.Context
import android.net.Uri
import app.keystore.AttachmentStore
import app.mail.model.InlineAttachment
import app.sync.AttachmentWorker
import app.util2.getFileSize
import app.util2.loadScaledBitmap
import app.util2.toFileSize
import asp.lockmail.core.common.models.FileSizeType
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.InlineScaledImageConfigModel as InlineScaledImageConfig

class AttachmentProcessor(
    private val attachmentDataSource: AttachmentStore,
    private val preferences: LockmailPreferences,
    private val context: Context
) : AttachmentWorker {
    override fun findAttachment(uri: Uri): Attachment {
        return attachmentDataSource.createAttachment(uri)
    }

    override fun clearAttachments() {
        attachmentDataSource.clearTemporaryFiles()
    }

    override fun saveAttachment(attachment: Attachment): Uri? {
        return attachmentDataSource.getAttachmentUri(attachment)
    }

    override fun getAttachmentUri(attachment: Attachment): Uri? {
        return attachmentDataSource.getPreviewUri(attachment)
    }

    override fun storeBytes(bytes: ByteArray): Uri? {
        return attachmentDataSource.writeDataToUri(bytes)
    }

    override fun getMaxAttachmentSizeMb(): Int {
        // A null toFileSize result becomes 0; this limit is derived from the bug report size
        // preference.
        return preferences.maxTotalBugreportSize.toFileSize(FileSizeType.Megabyte)?.toInt() ?: 0
    }

    override fun getMaxAttachmentSizeBytes(): Int {
        return preferences.maxTotalBugreportSize.toFileSize(FileSizeType.Byte)?.toInt() ?: 0
    }

    override fun enterTemporaryBackground() {
        StateMachines.background.plus(Background.SM.Companion.Event.EnterTemporarilyBackground())
    }

    override fun isMimeTypeAllowed(mimeType: String): Boolean {
        // Exact, case-sensitive match; the allowed list is reparsed from preferences on each call.
        return getAllowedMimeTypes().contains(mimeType)
    }

    override fun prepareAttachment(
        attachment: Attachment,
        totalInlineImagesSize: Float
    ): InlineAttachment? {
        // Without a URI there is nothing to measure or scale, so the result is null.
        val uri = attachment.uri ?: return null

        val originalSize = uri.getFileSize(context)
        val isInline = isSizeWithinInlineLimit(originalSize, totalInlineImagesSize)

        return if (isInline) {
            InlineAttachment(attachment)
        } else {
            // Too large to inline as is: scale it down and check the scaled copy
            val config = InlineScaledImageConfig.parse(preferences.inlineScaledImageConfig)
            if (attachment.uri != null) {
                val bitmap = attachment.uri!!.loadScaledBitmap(context, config.imageScaleDpi.toInt())
                if (bitmap != null) {
                    val scaledAttachment =
                        attachmentDataSource.createAttachmentFromBitmap(bitmap, attachment.name) ?: return null
                    val scaledUri = saveAttachment(scaledAttachment)
                    scaledAttachment.name = scaledAttachment.name
                    scaledAttachment.uri = scaledUri

                    // If saving gave no URI the scaled size counts as 0, which passes the limit
                    // check unless the running total already exceeds the maximum total.
                    val additionalImagesSize = scaledAttachment.uri?.let {
                        it.getFileSize(
                            context
                        )
                    } ?: 0L
                    // The scaled attachment fills both attachment slots; the last flag is the
                    // negated limit check, so it is true when even the scaled copy is too large.
                    InlineAttachment(
                        scaledAttachment,
                        scaledAttachment,
                        false,
                        !isSizeWithinInlineLimit(
                            additionalImagesSize,
                            totalInlineImagesSize
                        )
                    )
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Three tests in order. First, the running total plus this file must not pass
     * maxTotalImageSize. Next, files under scaleAboveSize pass. Others pass only up to
     * maxSizePerImage. With limits of 100000, 500000 and 2000000 bytes, a 300000-byte file with
     * 1000000 already inlined sums to 1300000, is not under 100000, and passes since 300000 ≤
     * 500000; with 1800000 already inlined it fails the first test.
     */
    fun isSizeWithinInlineLimit(fileSize: Long, totalInlineImagesSize: Float): Boolean {
        val config = InlineScaledImageConfig.parse(preferences.inlineScaledImageConfig)
        // Any limit toFileSize cannot produce becomes 0, and a maximum total of 0 rejects every
        // non-empty file.
        val scaleSize = config.scaleAboveSize.toFileSize(FileSizeType.Byte)?.toLong() ?: 0L
        val maxSize = config.maxSizePerImage.toFileSize(FileSizeType.Byte)?.toLong() ?: 0L
        val maxTotal = config.maxTotalImageSize.toFileSize(FileSizeType.Byte)?.toLong() ?: 0L


        AppLogger.instance.logDebug(
            "sizeIsEnabled(): enabled inline size with params: scaleAboveSize $scaleSize " +
                    "sizeMax $maxSize maxInlineImagesSize $maxTotal " +
                    "totalInlineImagesSize $totalInlineImagesSize"
        )
        AppLogger.instance.logDebug("sizeIsEnabled(): image size is $fileSize")

        return if (maxTotal < fileSize + totalInlineImagesSize) {
            AppLogger.instance.logDebug("sizeIsEnabled(): earn max inline size")
            false
        } else if (fileSize < scaleSize) {
            AppLogger.instance.logDebug("sizeIsEnabled(): enabled for small images")
            true
        } else {
            AppLogger.instance.logDebug("sizeIsEnabled(): ${fileSize <= maxSize} for image")
            fileSize <= maxSize
        }
    }

    override fun getAllowedMimeTypes(): Array<String> {
        val allowedMimeTypes = preferences.allowedFileTypes ?: return emptyArray()
        // Entries are split on ';' and each keeps its second ':'-separated piece, e.g.
        // 'a:image/png;b:application/pdf' gives image/png and application/pdf; an entry with no
        // ':' throws IndexOutOfBoundsException.
        val types = allowedMimeTypes.split(";").map { mimeType ->
            mimeType.split(":")[1]
        }.toTypedArray()
        return types
    }

    override fun getImageMimeTypes(): Array<String> {
        // Substring match, so any type containing 'image' anywhere counts.
        return getAllowedMimeTypes().filter {
            it.contains("image")
        }.toTypedArray()
    }
}
