package app.mapping

import app.db.MessagePartModel
import asp.lockmail.core.domain.models.MessagePart

/**
 * Copies every field by the same name.
 */
internal fun MessagePartModel.toMessagePart(): MessagePart =
    MessagePart(
        uniqueId = uniqueId,
        partType = partType,
        fileName = fileName,
        mimeType = mimeType,
        charSet = charSet,
        contentId = contentId,
        contentLocation = contentLocation,
        contentDescription = contentDescription,
        mainPart = mainPart,
        inlineAttachment = inlineAttachment,
        attachment = attachment,
        data = data,
        requiredForRendering = requiredForRendering,
        path = path,
        sizeInBytes = sizeInBytes,
        encKey = encKey,
        messageId = messageId
    )

/**
 * Reverse of toMessagePart.
 */
internal fun MessagePart.toMessagePart2(): MessagePartModel =
    MessagePartModel(
        uniqueId = uniqueId,
        partType = partType,
        fileName = fileName,
        mimeType = mimeType,
        charSet = charSet,
        contentId = contentId,
        contentLocation = contentLocation,
        contentDescription = contentDescription,
        mainPart = mainPart,
        inlineAttachment = inlineAttachment,
        attachment = attachment,
        data = data,
        requiredForRendering = requiredForRendering,
        path = path,
        sizeInBytes = sizeInBytes,
        encKey = encKey,
        messageId = messageId
    )
