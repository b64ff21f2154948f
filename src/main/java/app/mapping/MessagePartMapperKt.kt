package app.mapping

import app.db.MessagePart2
import asp.lockmail.core.domain.models.MessagePart

/**
 * Several fields change name here: id becomes uniqueId, isReadyForRendering becomes
 * requiredForRendering, and sizeOnDisk becomes sizeInBytes.
 */
internal fun MessagePart2.toMessagePart(): MessagePart =
    MessagePart(
        uniqueId = id,
        partType = partType,
        fileName = fileName,
        mimeType = mimeType,
        charSet = charset,
        contentId = contentId,
        contentLocation = contentLocation,
        contentDescription = contentDescription,
        mainPart = mainPart,
        inlineAttachment = inlineAttachment,
        attachment = attachment,
        data = data,
        requiredForRendering = isReadyForRendering,
        path = path,
        sizeInBytes = sizeOnDisk,
        encKey = encKey,
        messageId = messageId
    )

/**
 * Reverse of toMessagePart; it must stay in line with those renamed fields.
 */
internal fun MessagePart.toMessagePart2(): MessagePart2 =
    MessagePart2(
        id = uniqueId,
        partType = partType,
        fileName = fileName,
        mimeType = mimeType,
        charset = charSet,
        contentId = contentId,
        contentLocation = contentLocation,
        contentDescription = contentDescription,
        mainPart = mainPart,
        inlineAttachment = inlineAttachment,
        attachment = attachment,
        data = data,
        isReadyForRendering = requiredForRendering,
        path = path,
        sizeOnDisk = sizeInBytes,
        encKey = encKey,
        messageId = messageId
    )
