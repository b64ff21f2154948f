package app.mapping

import app.db.MessageHeader2
import asp.lockmail.core.domain.models.Header

/**
 * The stored headerId becomes the domain id; toMessageHeader maps it back the same way.
 */
internal fun MessageHeader2.toHeader(): Header =
    Header(
        id = headerId,
        messageId = messageId,
        sentDate = sentDate,
        receivedDate = receivedDate,
        sender = sender,
        subject = subject,
        userAgent = userAgent
    )

/**
 * Reverse of toHeader: the domain id goes into headerId.
 */
internal fun Header.toMessageHeader(): MessageHeader2 =
    MessageHeader2(
        headerId = id,
        messageId = messageId,
        sentDate = sentDate,
        receivedDate = receivedDate,
        sender = sender,
        subject = subject,
        userAgent = userAgent
    )
