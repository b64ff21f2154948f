package app.preferences.parameters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.keystore.AttachmentStore
import app.random.AesGcmCrypto
import app.util2.decodeBase64
import app.util2.readUriBytes
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.UUID

class AttachmentStorageImpl(
    private val context: Context,
    private val preferences: LockmailPreferences
) : AttachmentStore {

        /**
         * Writes a JPEG copy into the external files dir as "_inline_resized__" plus name. If that
         * name resolves outside the directory, it returns null before writing anything.
         */
        override fun createAttachmentFromBitmap(bitmap: Bitmap, name: String): Attachment? {
        val bytes = ByteArrayOutputStream()
        //for inline images use lower quality

        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes)

        val dir = context.getExternalFilesDir("")
        val filename = "_inline_resized__" + name

        val file = File(dir, filename)
        if (!isWithinDirectory(dir, file)) {
            AppLogger.getInstance().logInfo("Invalid attachment file name")
            return null
        }

        file.createNewFile()

        //write the bytes in file
        val fo = FileOutputStream(file)
        fo.write(bytes.toByteArray())
        fo.close()
        val uri = Uri.parse("file://${file.absolutePath}")
        val attachment = createAttachment(uri)
        // Overrides the name that createAttachment derived from the URI, so it matches the file
        // just written.
        attachment.name = filename
        return attachment
    }

    /**
     * Name, size and MIME type each run their own query against the URI, and every call generates
     * a fresh random UUID string.
     */
    override fun createAttachment(uri: Uri): Attachment {
        val name = getDisplayName(uri)
        AppLogger.getInstance().logWarning("Attachment name: $name")
        val size = getFileSize(uri)
        val mimeType = findMimeType(uri)
        return Attachment(name, mimeType, size, false, uri, null, null,
            UUID.randomUUID().toString(), null
        )
    }

    /**
     * Deletes only direct children of the cache dir. File.delete fails on non-empty
     * subdirectories, so those stay in place.
     */
    override fun clearTemporaryFiles() {
        AppLogger.getInstance().logWarning("Clear cache files.")
        context.cacheDir.takeIf { it.isDirectory }?.listFiles()?.forEach { file ->
            file.delete()
        }
    }
    /**
     * Copies the attachment's bytes unchanged into the cache under its own name; unlike
     * getPreviewUri, this path does no decryption.
     */
    override fun getAttachmentUri(attachment: Attachment): Uri? {
        val uri = attachment.uri
        if (uri == null) {
            AppLogger.getInstance().logInfo("failed to save attachment to cache, uri not found")
            return null
        }
        val data = readUriBytes(uri)
        if (data == null) {
            AppLogger.getInstance().logInfo("failed to save attachment to cache, data not found")
            return null
        }
        return saveToCacheFile(attachment.name, data)
    }

    /**
     * Pairs with encryptAttachment: it decodes the Base64 encKey, reads the stored ciphertext,
     * decrypts it and writes the plaintext to the cache for viewing.
     */
    override fun getPreviewUri(attachment: Attachment): Uri? {
        if (attachment.uri == null) {
            AppLogger.getInstance().logError("Missing attachment uri")
            return null
        }
        if (attachment.encKey == null) {
            AppLogger.getInstance().logError("Missing key for attachment decryption")
            return null
        }
        val keyData = attachment.encKey!!.decodeBase64()
        val data = readAndDecrypt(attachment.uri!!, keyData)
        if (data == null) {
            AppLogger.getInstance().logInfo("Missing attachment decrypted data")
            return null
        }
        return saveToCacheFile(attachment.name, data)
    }

    override fun deleteUris(uris: List<Uri>) {
        uris.forEach { uri ->
            try {
                val javaUri = URI(uri.toString())
                val file = File(javaUri)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                AppLogger.getInstance().logInfo("failed to delete attachment from storage: ${e.localizedMessage}")
            }
        }
    }

    /**
     * The ciphertext is stored under uniqueId in external files, so a repeated uniqueId overwrites
     * the earlier file.
     */
    override fun encryptAttachment(attachment: Attachment, key: SecureString): Uri? {
        if (attachment.uniqueId == null) {
            AppLogger.getInstance().logInfo("Failed to save attachment to storage, uniqueId is null")
            return null
        }
        if (attachment.data == null) {
            AppLogger.getInstance().logInfo("Failed to save attachment to storage, data is null")
            return null
        }
        val encData = encryptBytes(attachment.data!!, key)
        if (encData == null) {
            AppLogger.getInstance().logInfo("Data encryption error")
            return null
        }
        return saveToExternalFile(attachment.uniqueId!!, encData)
    }

    override fun writeDataToUri(data: ByteArray): Uri? {
        return try {
            // Any exception, including one from FileProvider.getUriForFile, becomes null here; the
            // name always ends in ".png", whatever the data is.
            val uri = saveToCacheFile(UUID.randomUUID().toString() + ".png", data)
            uri
        } catch (e: Exception){
            null
        }
    }

    /**
     * Any failure, such as a wrong key or data that fails GCM authentication, yields null instead
     * of an exception.
     */
    fun decryptBytes(data: ByteArray, encKey: ByteArray): ByteArray? {
        return try {
            AesGcmCrypto.decryptAesGcm(data, encKey)
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Decryption error: ${e.localizedMessage}")
            null
        }
    }

    fun encryptBytes(data: ByteArray, encKey: SecureString): ByteArray? {
        return try {
            AesGcmCrypto.encryptAesGcm(data, encKey.bytes)

        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Encryption error: ${e.localizedMessage}")
            null
        }
    }

    /**
     * allowedFileTypes holds ';'-separated "extension:mimetype" pairs, and the first pair whose
     * extension ends the name wins. With "pdf:application/pdf;jpg:image/jpeg" and name "a.jpg",
     * the result is "image/jpeg". Matching is case-sensitive, and a missing preference or no match
     * gives "".
     */
    fun findMimeType(attUri: Uri): String {
        val name = getDisplayName(attUri).ifEmpty { attUri.lastPathSegment.orEmpty() }
        val allowedTypesStr = preferences.allowedFileTypes ?: return ""
        val jsonArr = allowedTypesStr.split(";")
        val type = jsonArr.firstOrNull { item ->
            name.endsWith("." + item.split(":")[0])
        }
        return type?.split(":")?.get(1) ?: ""
    }

    /**
     * Returns "" when the resolver gives no cursor or no row. A name without a dot, or whose last
     * extension MimeTypeMap doesn't know, gets the extension of the resolver's content type
     * appended. With application/pdf, "report" becomes "report.pdf".
     */
    fun getDisplayName(attUri: Uri): String {
        val cursor = context.contentResolver.query(attUri, null, null, null, null)
        var fileName = ""
        cursor?.let { car ->
            if (car.moveToFirst()) {
                val name = car.getString(car.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                fileName = if (hasExtension(name)) {
                    if (!hasKnownMimeType(name)) {
                        name + getFileExtension(attUri)
                    } else {
                        name
                    }
                } else {
                    name + getFileExtension(attUri)
                }
                cursor.close()
            }
        }
        return fileName
    }

    fun getFileExtension(attUri: Uri): String {
        val contentType = context.contentResolver.getType(attUri)
        return "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
    }

    /**
     * Prefers the provider's SIZE column. With no row, it reads the whole content to count the
     * bytes, and reports 0 if that read fails too.
     */
    fun getFileSize(attUri: Uri): UInt {
        val cursor = context.contentResolver.query(attUri, null, null, null, null)
        var size = 0u
        if (cursor != null && cursor.moveToFirst()) {
            // get the file Size.
            size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)).toUInt()
            cursor.close()
        } else {
            val data = readUriBytes(attUri)
            size = data?.size?.toUInt() ?: 0u
        }
        return size
    }

    /**
     * Rejects names that resolve outside the cache dir: "../a.png" escapes the canonical cache
     * path and gives null. getUriForFile runs outside the try and throws unless a provider with
     * this authority covers the cache dir.
     */
    fun saveToCacheFile(filename: String, data: ByteArray): Uri? {
        AppLogger.getInstance().logWarning("Save as temporary file")
        val file: File
        try {
            file = File(context.cacheDir, filename)
            if (!isWithinDirectory(context.cacheDir, file)) {
                AppLogger.getInstance().logInfo("Failed to save temporary file: invalid file name")
                return null
            }
            ByteArrayInputStream(data).use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Failed to save temporary file: ${e.localizedMessage}")
            return null
        }
        val uri1 = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
        return uri1
    }

    fun saveToExternalFile(filename: String, encryptedData: ByteArray): Uri? {
        var stream: FileOutputStream? = null
        return try {
            val dir = context.getExternalFilesDir("")
            val file = File(dir, filename)
            stream = FileOutputStream(file)
            stream.write(encryptedData)

            val uri = Uri.parse("file://${file.absolutePath}")
            uri
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Failed to write file: ${e.message.orEmpty()}")
            null
        } finally {
            stream?.close()
        }
    }

    fun hasExtension(filename: String): Boolean {
        return filename.contains(".")
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * keeps a sibling such as "cache2" from matching "cache".
     */
    private fun isWithinDirectory(dir: File?, file: File): Boolean {
        val basePath = (dir ?: File("")).canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    /**
     * Only the text after the last dot is checked, so "a.tar.gz" is tested as "gz".
     */
    fun hasKnownMimeType(filename: String): Boolean {
        if (hasExtension(filename)) {
            val i = filename.lastIndexOf('.')
            val extension = filename.substring(i+1)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (mimeType != null) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null both when the URI can't be read and when decryption fails, so getPreviewUri
     * treats both as missing data.
     */
    fun readAndDecrypt(uri: Uri, encKey: ByteArray): ByteArray? {
        val encData = readUriBytes(uri)
        if (encData == null) {
            AppLogger.getInstance().logInfo("Failed to read data from storage")
            return null
        }
        return decryptBytes(encData, encKey)
    }

    override fun readUriBytes(uri: Uri): ByteArray? {
        return uri.readUriBytes(context)
    }

}
