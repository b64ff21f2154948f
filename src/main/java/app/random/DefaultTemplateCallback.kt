/*
 * Supplies a minimal renderer callback for the mail library. Plain text is HTML-escaped and its
 * newlines become line breaks. HTML passes through with the same newline conversion, and null HTML
 * becomes an empty string. Messages and embedded messages render as only their body placeholder.
 * Headers, images, attachments and separators render as empty strings, no part is previewed, and
 * every part is shown.
 */
package app.random

import android.text.TextUtils
import com.libmailcore.AbstractMessage
import com.libmailcore.AbstractMessagePart
import com.libmailcore.AbstractPart
import com.libmailcore.MessageHeader

class DefaultTemplateCallback: PlainTextTemplateCallback {

    /**
     * Turns each \n into <br/> and drops every \r, so \r\n becomes one <br/>; for example "a\r\nb"
     * gives "a<br/>b".
     */
    fun convertNewlines(html: String) = html
        .replace("\n", "<br/>")
        .replace("\r", "")

    override fun toHtml(plainText: String): String {
        // Escaping runs first so the inserted <br/> tags are not escaped themselves.
        return convertNewlines(TextUtils.htmlEncode(plainText))
    }

    override fun canPreviewPart(part: AbstractPart?): Boolean = false

    override fun cleanHTMLForPart(html: String?): String {
        return html ?: ""
    }

    override fun filterHTMLForMessage(html: String?): String {
        if (html == null) return ""
        return convertNewlines(html)
    }

    override fun filterHTMLForPart(html: String?): String {
        if (html == null) return ""
        return convertNewlines(html)
    }

    override fun shouldShowPart(part: AbstractPart?): Boolean = true

    override fun templateForAttachment(part: AbstractPart?): String {
        return ""
    }

    override fun templateForAttachmentSeparator(): String = ""
    override fun templateForEmbeddedMessage(messagePart: AbstractMessagePart?): String = "{{BODY}}"
    override fun templateForEmbeddedMessageHeader(header: MessageHeader?): String = ""
    override fun templateForImage(part: AbstractPart?): String = ""
    override fun templateForMainHeader(header: MessageHeader?): String = ""
    override fun templateForMessage(msg: AbstractMessage?): String = "{{BODY}}"
    override fun templateValuesForHeader(header: MessageHeader?): MutableMap<String, Any> = mutableMapOf()
    override fun templateValuesForPart(part: AbstractPart?): MutableMap<String, Any> = mutableMapOf()
}
