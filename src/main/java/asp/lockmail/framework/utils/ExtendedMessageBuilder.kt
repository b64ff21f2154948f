/*
 * Post-processes messages decrypted by the MessageBuilder base class. The decrypted bytes are
 * decoded as UTF-8, a PGP/MIME version part is removed, and each bare content-type header is
 * expanded into a full attachment header naming encrypted.asc.
 */
package asp.lockmail.framework.utils

import com.libmailcore.MessageBuilder

class ExtendedMessageBuilder: MessageBuilder() {

    enum class ContentType(val rawValue: String) {
        ApplicationPGPEncrypted("Content-Type: application/pgp-encrypted"),
        ApplicationOctetStream("Content-Type: application/octet-stream")
    }
    class ContentTypePart(private val contentType: ContentType) {
        companion object

        fun buildPartHeader(): String {
            return "${contentType.rawValue}; name=\"encrypted.asc\"\nContent-Transfer-Encoding: 7bit\nContent-Disposition: inline; filename=\"encrypted.asc\""
        }
    }

    private fun replaceContentTypes(message: String): String {
        var buffer = message
        for(type in ContentType.values()) {
            val replacement = ContentTypePart(type).buildPartHeader()
            // Matching ignores case, and each type is replaced in a single pass, so the inserted
            // header, which repeats rawValue, is not expanded again.
            buffer = buffer.replace(type.rawValue, replacement, true)
        }
        return buffer
    }

    private fun stripPgpMimeHeaders(message: String): String {
        // Matches a CRLF, a boundary line of two dashes plus non-space characters, a pgp-encrypted
        // Content-Type, a blank line and "Version: 1".
        val regex = Regex("\\r\\n[-]{2}[\\S]*\\r\\nContent-Type: application/pgp-encrypted\\r\\n\\r\\nVersion: 1\\r\\n")
        return regex.replace(message, "")
    }

    override fun openPGPEncryptedMessageDataWithEncryptedData(
        data: ByteArray?
    ): ByteArray {
        val decryptedData = super.openPGPEncryptedMessageDataWithEncryptedData(data)
        // Stripping must run before replaceContentTypes, which would otherwise rewrite the
        // pgp-encrypted header the regex depends on.
        var decryptedStr = String(decryptedData, Charsets.UTF_8)
        // strip pgp-mime headers
        decryptedStr = stripPgpMimeHeaders(decryptedStr)
        // replace application/pgp-encrypted and application/octet-stream.
        decryptedStr = replaceContentTypes(decryptedStr)
        return decryptedStr.toByteArray(Charsets.UTF_8)
    }
}
