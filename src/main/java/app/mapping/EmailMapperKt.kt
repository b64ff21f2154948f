package app.mapping

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Header
import asp.lockmail.core.domain.models.MessagePart
import java.util.UUID

/**
 * The header row of a new mail: id 0 lets the database number it; the sender is the mailbox that
 * the Address row must already hold.
 */
fun Email.toHeader(): Header =
    Header(
        id = 0L,
        messageId = messageId,
        sentDate = date,
        sender = sender.mailbox,
        subject = subject
    )

/**
 * The main part of a new mail: the body as UTF-8 bytes under a fresh unique id; messageId is set
 * when the message row is inserted.
 */
fun Email.toMessagePart(): MessagePart =
    MessagePart(
        uniqueId = UUID.randomUUID().toString(),
        mainPart = true,
        inlineAttachment = false,
        attachment = false,
        data = content?.toByteArray(Charsets.UTF_8),
        messageId = 0L
    )
