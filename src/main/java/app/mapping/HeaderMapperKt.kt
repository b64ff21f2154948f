package app.mapping

import app.db.HeaderModel
import asp.lockmail.core.domain.models.Header

/**
 * The stored id becomes the domain id; toMessageHeader maps it back the same way.
 */
internal fun HeaderModel.toHeader(): Header =
    Header(
        id = id,
        messageId = messageId,
        sentDate = sentDate,
        receivedDate = receivedDate,
        sender = sender,
        subject = subject,
        userAgent = userAgent
    )

/**
 * Reverse of toHeader: the domain id goes into the stored id.
 */
internal fun Header.toMessageHeader(): HeaderModel =
    HeaderModel(
        id = id,
        messageId = messageId,
        sentDate = sentDate,
        receivedDate = receivedDate,
        sender = sender,
        subject = subject,
        userAgent = userAgent
    )
