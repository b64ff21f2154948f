package app.mapping

import app.db.MailMessage
import asp.lockmail.core.domain.models.Message

/**
 * The row's rowId becomes the domain id; every other field is copied unchanged.
 */
internal fun MailMessage.toMessage(): Message =
    Message(
        id = rowId,
        uid = uid,
        sequenceNumber = sequenceNumber,
        size = size,
        flags = flags,
        originalFlags = originalFlags,
        customFlags = customFlags,
        modSeqValue = modSeqValue,
        headerId = headerId,
        folderId = folderId,
        fetchDate = fetchDate,
        verified = verified
    )

/**
 * Reverse of toMessage, so a round trip keeps every field.
 */
internal fun Message.toMessageModel(): MailMessage =
    MailMessage(
        rowId = id,
        uid = uid,
        sequenceNumber = sequenceNumber,
        size = size,
        flags = flags,
        originalFlags = originalFlags,
        customFlags = customFlags,
        modSeqValue = modSeqValue,
        headerId = headerId,
        folderId = folderId,
        fetchDate = fetchDate,
        verified = verified
    )
