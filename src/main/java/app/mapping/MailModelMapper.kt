/*
 * Converts between the database records (address, folder, message part, outbox message, sender)
 * and the domain models in both directions, using extension functions that copy fields one by one.
 * Record fields that the domain type needs are forced with !!, so a null there throws
 * NullPointerException during mapping. Flags and states are stored as raw values and rebuilt from
 * them when read. The object at the end forwards four of these conversions for callers that go
 * through a named mapper.
 */
package app.mapping

import android.net.Uri

import app.db.AddressModel
import app.db.FolderModel
import app.db.MessagePartModel
import app.db.OutboxMessageModel
import app.db.SenderModel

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


/**
 * firstName and lastName must be non-null. The state is stored as its rawValue, which
 * toEmailAddressModel turns back into an AddressBookItemFlag.
 */
fun EmailAddress.toContactRecord(): AddressModel {
    return AddressModel(
        mailbox = mailbox,
        firstName = firstName!!,
        lastName = lastName!!,
        title = title,
        displayName = displayName,
        state = state.rawValue
    )
}

/**
 * fileName, mimeType and sizeInBytes must be set on the record. The result never carries file
 * bytes (data is null) and is never marked as a log file.
 */
fun MessagePartModel.toAttachmentModel(): asp.lockmail.core.domain.models.Attachment {
    return asp.lockmail.core.domain.models.Attachment(
        name = fileName!!,
        type = mimeType!!,
        uri = Uri.parse(path),
        sizeInBytes = sizeInBytes!!.toUInt(),
        isLogFile = false,
        data = null,
        messageId = messageId,
        encKey = encKey,
        uniqueId = uniqueId
    )
}

/**
 * Keeps list order. One record with a missing required field throws and stops the whole list.
 */
fun List<MessagePartModel>.toAttachmentModels() = map { it.toAttachmentModel() }

/**
 * uniqueId and encKey are required. The record is always written as a plain attachment, not a main
 * or inline part. A missing uri leaves path null, and a missing messageId is stored as 0.
 */
fun asp.lockmail.core.domain.models.Attachment.toAttachmentRecord(): MessagePartModel {
    return MessagePartModel(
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

/**
 * Rebuilds the flag from the stored raw state, the reverse of toContactRecord.
 */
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
 * The record's uidNext and uidValidity fill both info and status. Its messageCount is widened to
 * Long for status. Id, path, delimiter, flags and totalElements must be present.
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
 * Leaves id null. uidNext, uidValidity and messageCount are taken from info only, so status's
 * copies of them are not stored, and on read they are rebuilt from the info columns.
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
 * Status and mode text go through valueOf, so the stored strings must be names it accepts. A null
 * sendingCounter is read as 0.
 */
fun OutboxMessageModel.toOutboxModel(): OutboxMessage {
    return OutboxMessage(
        id = id,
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

/**
 * Status and mode are written as rawValue, the text toOutboxModel later passes to valueOf.
 */
fun OutboxMessage.toOutboxRecord(): OutboxMessageModel {
    return OutboxMessageModel(
        id = id,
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
 * The Sender's own displayName is not stored. It is rebuilt from title, lastName and firstName.
 */
fun Sender.toSenderRecord(): SenderModel {
    return SenderModel(
        mailbox = mailbox,
        firstName = firstName,
        lastName = lastName,
        title = title,
        displayName = buildString {
            // The title and a space are added only when a title exists. For example, "Dr", "Smith"
            // and "Ann" give "Dr Smith Ann", and with no title the result is "Smith Ann".
            append(title?.plus(" ") ?: "")
            append(lastName).append(' ').append(firstName)
        },
        secondaryMailbox = secondaryMailbox,
        licenseEnd = licenseEnd
    )
}

/**
 * The mappers above as its callers name them: MailModelMapper.toEmailAddressModel(record) and the
 * like.
 */
object MailModelMapper {
    /**
     * Each function delegates to the extension of the same name. The folder, attachment and sender
     * conversions are not forwarded here.
     */
    fun toEmailAddressModel(from: AddressModel): EmailAddress = from.toEmailAddressModel()
    fun toContactRecord(from: EmailAddress): AddressModel = from.toContactRecord()
    fun toOutboxModel(from: OutboxMessageModel): OutboxMessage = from.toOutboxModel()
    fun toOutboxRecord(from: OutboxMessage): OutboxMessageModel = from.toOutboxRecord()
}
