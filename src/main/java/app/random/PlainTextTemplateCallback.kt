/*
 * Extends the mail library's renderer callback with conversion of plain text into HTML.
 */
package app.random

import com.libmailcore.HTMLRendererTemplateCallback

interface PlainTextTemplateCallback: HTMLRendererTemplateCallback {
    fun toHtml(plainText: String): String
}
