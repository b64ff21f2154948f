/*
 * Turns a Room-loaded message with its parts and headers into the domain MessageWithDetails.
 */
package app.mapping

import app.message.model.MessageWithDetails2
import asp.lockmail.core.domain.models.MessageWithDetails

internal fun MessageWithDetails2.toMessageWithDetails(): MessageWithDetails {
    val messagePart = this.message.toMessage()
    // toSet drops any mapped parts that compare equal.
    val parts = this.parts.map { it.toMessagePart() }.toSet()
    val header = this.header.map { it.toHeader() }.toSet()
    return MessageWithDetails(
        message = messagePart,
        parts = parts,
        header = header
    )
}
