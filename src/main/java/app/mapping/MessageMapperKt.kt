/*
 * Converts messages between the stored MessageModel and the domain Message, copying all twelve
 * fields by the same name in both directions. Because of this, flags, originalFlags and
 * customFlags survive a round trip side by side.
 */
package app.mapping

import app.db.MessageModel
import asp.lockmail.core.domain.models.Message

/**
 * The row id becomes the domain id; every other field is copied unchanged.
 */
internal fun MessageModel.toMessage(): Message =
    Message(
        id = id,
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
 * Reverse of toMessage: the domain id goes back into the row id, so a stored message keeps its
 * identity.
 */
internal fun Message.toMessageModel(): MessageModel =
    MessageModel(
        id = id,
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
