/*
 * Converts mail library objects into the app's plain values. It renders a parsed message's main
 * part as HTML, expands an IndexSet of uids into a flat list, collects To and Cc addresses, and
 * spots PGP-armored attachments.
 */
package app.mapping

import app.random.PlainTextTemplateCallback

import com.libmailcore.AbstractPart
import com.libmailcore.Address
import com.libmailcore.Attachment
import com.libmailcore.IndexSet
import com.libmailcore.MessageHeader
import com.libmailcore.MessageParser

// The mappers over the mail library's types, kept apart from MailModelMapper.kt so that the
// database mappers there build without it.

fun MessageParser.renderMainPart(callback: PlainTextTemplateCallback): String {
    val mainPart: AbstractPart = mainPart()

    // Only a main part that is an Attachment with MIME type text/plain (in any case) is wrapped by
    // the callback. Every other shape, including a non-attachment main part, goes through
    // htmlRendering.
    return if (mainPart !is Attachment || !(mainPart.mimeType().lowercase()
            .compareTo("text/plain") == 0)
    ) {
        htmlRendering(callback)
    } else {
        // For example, MIME type "Text/Plain" lowercases to "text/plain", so its bytes reach the
        // callback, while "text/html" goes to htmlRendering.
        callback.toHtml(
            String(mainPart.data())
        )
    }
}

/**
 * Nothing is sorted or deduplicated here, so the order is that of allRanges().
 */
fun IndexSet.toUidList(): MutableList<Long> {
    val result = mutableListOf<Long>()

    // Each range covers location through location + length.
    allRanges().forEach { currentIndex ->
        result.add(currentIndex.location)

        (1L..currentIndex.length).forEach { number ->
            result.add(currentIndex.location + number)
        }
    }

    // Each range adds length + 1 ids: location itself, then location + 1 through location +
    // length. A range at 10 with length 2 gives 10, 11, 12; with length 0 only 10, since 1L..0L is
    // empty.
    return result
}

fun MessageHeader.getCcAddresses(): MutableList<Address> {
    val result = mutableListOf<Address>()

    // A failing cc() call is swallowed, so the caller gets an empty list, never an exception. A
    // null result also gives an empty list.
    try {
        cc()?.let { addresses -> result.addAll(addresses) }
    } catch (_: Exception) {
        //not cc
    }

    return result
}

fun MessageHeader.getToAddresses(): MutableList<Address> {
    val result = mutableListOf<Address>()

    // Same rule as for cc: a failure or a null yields an empty list.
    try {
        to()?.let { addresses -> result.addAll(addresses) }
    } catch (_: Exception) {
        //not to
    }

    return result
}

/**
 * The comparison is exact and case-sensitive, so "Application/Octet-Stream" does not match, unlike
 * the lowercased text/plain check above.
 */
fun Attachment.isApplicationOctetStream(): Boolean {
    return mimeType() == "application/octet-stream"
}

fun Attachment.isPGPEncryptedMessage(): Boolean {
    // The pattern is only tried on application/octet-stream parts, so an armored block sent under
    // another MIME type is not reported.
    if (isApplicationOctetStream().not()) {
        return false
    }

    // The whole body must be one armored block, with optional whitespace before and after. Any
    // other text outside the BEGIN and END lines makes matches() return false.
    val pattern = "[\\s]*[-]{5}BEGIN PGP MESSAGE[-]{5}[\\s\\S]*END PGP MESSAGE[-]{5}[\\s]*"

    // [\\s\\S]* is greedy and spans newlines, so the text between the BEGIN and END lines may
    // contain anything, including further armored blocks.
    val regex = Regex(pattern)

    // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
    return regex.matches(String(data()))
}

// The mappers above as the data sources call them: MailModelMapper.isPgpMessage(attachment) and
// the like.
fun MailModelMapper.isPgpMessage(attachment: Attachment): Boolean = attachment.isPGPEncryptedMessage()
/**
 * Each of these forwards unchanged, so the rules above, such as empty lists on failure and
 * octet-stream only, hold for them too.
 */
fun MailModelMapper.toUidList(set: IndexSet): MutableList<Long> = set.toUidList()
fun MailModelMapper.getToAddresses(header: MessageHeader): MutableList<Address> = header.getToAddresses()
fun MailModelMapper.getCcAddresses(header: MessageHeader): MutableList<Address> = header.getCcAddresses()
