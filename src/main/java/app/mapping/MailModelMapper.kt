package app.mapping

import android.net.Uri

import app.db.AddressModel
import app.db.FolderModel
import app.db.MessagePart2
import app.db.OutboxMessage2
import app.db.SenderModel
import app.random.PlainTextTemplateCallback
import app.util2.displayName

import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.FolderInfo
import asp.lockmail.core.domain.models.FolderStatus
import asp.lockmail.core.domain.models.OutboxEmailState
import asp.lockmail.core.domain.models.OutboxMessage

import com.libmailcore.AbstractPart
import com.libmailcore.Address
import com.libmailcore.Attachment
import com.libmailcore.IndexSet
import com.libmailcore.MessageHeader
import com.libmailcore.MessageParser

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
        callback.toHtml(
            String(mainPart.data())
        )
    }
}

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

    val regex = Regex(pattern)

    // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
    return regex.matches(String(data()))
}

/**
 * Throws a NullPointerException when firstName or lastName is null.
 */
fun EmailAddress.toContactRecord(): AddressModel {
    return AddressModel(
        mailbox = mailbox,
        firstName = firstName!!,
        lastName = lastName!!,
        title = title,
        displayName = displayName(),
        state = state.rawValue
    )
}

/**
 * fileName, mimeType and sizeInBytes must be set, or this throws a NullPointerException.
 */
fun MessagePart2.toAttachmentModel(): asp.lockmail.core.domain.models.Attachment {
    return asp.lockmail.core.domain.models.Attachment(
        name = fileName!!,
        type = mimeType!!,
        uri = Uri.parse(path),
        sizeInBytes = sizeInBytes!!.toUInt(),
        messageId = messageId,
        encKey = encKey,
        uniqueId = uniqueId
    )
}

fun List<MessagePart2>.toAttachmentModels() = map { it.toAttachmentModel() }

/**
 * Records built here are always flagged as plain, non-inline attachments. A missing messageId is
 * stored as 0, and uniqueId and encKey must be non-null.
 */
fun asp.lockmail.core.domain.models.Attachment.toAttachmentRecord(): MessagePart2 {
    return MessagePart2(
        uniqueId = uniqueId!!,
        fileName = name,
        mimeType = type,
        path = uri?.toString(),
        sizeInBytes = sizeInBytes.toInt(),
        mainPart = false,
        attachment = true,
        inlineAttachment = false,
        encKey = encKey!!,

        messageId = messageId ?: 0L
    )
}

fun AddressModel.toEmailAddressModel(): EmailAddress {
    return EmailAddress(
        displayName = displayName,
        mailbox = mailbox,
        firstName = firstName,
        lastName = lastName,
        title = title,
        state = AddressBookItemFlag(state)
    )
}

fun List<AddressModel>.toEmailAddressModels() = map { it.toEmailAddressModel() }

/**
 * id, path, delimiter, flags and totalElements must all be set. The same uidNext, uidValidity and
 * messageCount values fill both info and status.
 */
fun FolderModel.toFolderModel(): Folder {
    return Folder(
        id = id!!,
        path = path!!,
        delimiter = delimiter!!,
        flags = FolderFlag(flags!!),
        info = FolderInfo(
            uidNext = uidNext,
            uidValidity = uidValidity,
            modSequenceValue = modSequenceValue,
            messageCount = messageCount,
            allowsNewPermanentFlags = allowsNewPermanentFlags
        ),
        status = FolderStatus(
            uidNext = uidNext,
            uidValidity = uidValidity,
            recentCount = recentCount,
            unseenCount = unseenCount,
            messageCount = messageCount?.toLong(),
            highestModSeqValue = highestModSeqValue
        ),
        totalElements = totalElements!!,
        lastSyncDate = lastSyncDate,
        localUnseenCount = localUnseenCount
    )
}

/**
 * id is left null so the record is treated as new. messageCount is taken from info only, and
 * status.messageCount is not stored.
 */
fun Folder.toFolderRecord(): FolderModel {
    return FolderModel(
        id = null,
        path = path,
        delimiter = delimiter,
        flags = flags.rawValue,
        totalElements = totalElements,
        lastSyncDate = lastSyncDate,
        uidNext = info?.uidNext,
        uidValidity = info?.uidValidity,
        modSequenceValue = info?.modSequenceValue,
        messageCount = info?.messageCount,
        allowsNewPermanentFlags = info?.allowsNewPermanentFlags,
        recentCount = status?.recentCount,
        unseenCount = status?.unseenCount,
        highestModSeqValue = status?.highestModSeqValue,
        localUnseenCount = localUnseenCount
    )
}

/**
 * valueOf throws if the stored status or mode string does not match an enum constant. A missing
 * sendingCounter is read as 0.
 */
fun OutboxMessage2.toOutboxModel(): OutboxMessage {
    return OutboxMessage(
        id = rowId,
        uid = uid,
        sender = sender,
        to = to,
        cc = cc,
        subject = subject,
        date = date,
        data = data,
        attachment = attachment,
        status = OutboxEmailState.valueOf(status),
        mode = EmailActionType.valueOf(mode),
        folder = folder,
        sendingCounter = sendingCounter ?: 0
    )
}

fun OutboxMessage.toOutboxRecord(): OutboxMessage2 {
    return OutboxMessage2(
        rowId = id,
        uid = uid,
        sender = sender,
        to = to,
        cc = cc,
        subject = subject,
        date = date,
        data = data,
        attachment = attachment,
        status = status.rawValue,
        mode = mode.rawValue,
        folder = folder,
        sendingCounter = sendingCounter
    )
}

fun SenderModel.toSenderModel(): Sender {
    return Sender(
        mailbox = mailbox,
        firstName = firstName,
        lastName = lastName,
        title = title,
        displayName = displayName,
        secondaryMailbox = secondaryMailbox,
        licenseEnd = licenseEnd
    )
}

/**
 * The stored displayName is rebuilt from the name fields, and Sender.displayName is ignored.
 */
fun Sender.toSenderRecord(): SenderModel {
    return SenderModel(
        mailbox = mailbox,
        firstName = firstName,
        lastName = lastName,
        title = title,
        displayName = buildString {
            // The title gets a trailing space only when it is present. For example, title "Dr",
            // lastName "Doe" and firstName "Jan" give "Dr Doe Jan".
            append(title?.plus(" ") ?: "")
            append(lastName).append(' ').append(firstName)
        },
        secondaryMailbox = secondaryMailbox,
        licenseEnd = licenseEnd
    )
}
