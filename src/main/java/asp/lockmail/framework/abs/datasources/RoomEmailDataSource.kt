/*
 * Adapts the Room-backed EmailDAO to the MessageDao contract, so callers work with domain models
 * while the DAO works with database records. Each method converts its domain arguments through the
 * mapping extension functions, makes one DAO call, and converts any returned rows back to domain
 * types. Every suspending call is wrapped so that any Exception from the DAO or from the
 * conversion is replaced by a DatabaseError subtype that matches the kind of operation
 * (CannotFetch, CannotInsert, CannotUpdate, CannotDelete), with text naming the arguments. The two
 * paging factories are the exception: they return lazily mapped DataSource.Factory objects without
 * a try block. The class keeps no state besides the DAO, so its calls need no particular order.
 */
package asp.lockmail.framework.abs.datasources

import androidx.paging.DataSource
import app.db.entity.CC as CcRecipient
import app.db.entity.TO as ToRecipient
import app.keystore.MessageDao
import app.mapping.toAttachmentModels
import app.mapping.toAttachmentRecord
import app.mapping.toEmailAddressModels
import app.mapping.toExtraHeader
import app.mapping.toExtraHeaderModel as toExtraHeaderRecord
import app.mapping.toMessageHeader as toHeaderRecord
import app.mapping.toMessage
import app.mapping.toMessageModel as toMessageRecord
import app.mapping.toMessagePart2 as toMessagePartRecord
import app.mapping.toMessageWithDetails
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.CC
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.ExtraHeader
import asp.lockmail.core.domain.models.Header
import asp.lockmail.core.domain.models.Message
import asp.lockmail.core.domain.models.MessagePart
import asp.lockmail.core.domain.models.MessageWithDetails
import asp.lockmail.core.domain.models.TO
import asp.lockmail.framework.db.dao.EmailDAO
import java.util.Date

/**
 * Implements MessageDao and adds further public suspend methods without override, such as
 * insertMessage, insertHeader, countEmails and the paged fetches, which only callers holding this
 * concrete type can reach.
 */
class RoomEmailDataSource(private val dao: EmailDAO) : MessageDao {

    /**
     * Each row is mapped with toMessage inside the try, so a failure while converting any one row
     * also surfaces as CannotFetch, and no partial list is returned.
     */
    override suspend fun fetchAllMessages(): List<Message> = try {
        dao.fetchAllMessages().map { it.toMessage() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch all messages")
    }

    /**
     * Each domain CC is rebuilt field by field (id, headerId, cc) as the CcRecipient database
     * entity. The entity is imported under an alias because the domain model shares the name CC.
     */
    override suspend fun insertMessageCCs(ccs: List<CC>) = try {
        dao.insertMessageCCs(ccs.map { CcRecipient(it.id, it.headerId, it.cc) })
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert message CCs")
    }

    /**
     * Same conversion as insertMessageCCs, building ToRecipient entities from id, headerId and to.
     */
    override suspend fun insertMessageTOs(tos: List<TO>) = try {
        dao.insertMessageTOs(tos.map { ToRecipient(it.id, it.headerId, it.to) })
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert message TOs")
    }

    /**
     * The folder, ids and seenEmailFlag are handed straight to the DAO. readEmails and
     * unreadEmails differ only in which DAO query they call and in the error wording, which
     * records all three arguments.
     */
    override suspend fun readEmails(folderId: Long, emailIds: List<Long>, seenEmailFlag: Int) = try {
        dao.readEmails(folderId, emailIds, seenEmailFlag)
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not read emails with folderId=$folderId, " +
                "emailsIds=$emailIds, seenEmailFlag=$seenEmailFlag")
    }

    override suspend fun unreadEmails(folderId: Long, emailIds: List<Long>, seenEmailFlag: Int) = try {
        dao.unreadEmails(folderId, emailIds, seenEmailFlag)
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not unread emails with folderId=$folderId, " +
                "emailsIds=$emailIds, seenEmailFlag=$seenEmailFlag")
    }

    /**
     * A null from the DAO is returned as null rather than treated as an error; only a thrown
     * exception becomes CannotFetch.
     */
    override suspend fun fetchFirstUid(folderId: Long): Long? = try {
        dao.fetchFirstUid(folderId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch first uid with folderId=$folderId")
    }

    override suspend fun updateMessageFlag(folderId: Long, uid: Long, flag: Int) = try {
        dao.updateMessageFlag(folderId, uid, flag)
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not update message flag with folderId=$folderId, uid=$uid, flag=$flag")
    }

    /**
     * The part is converted with toMessagePart2, aliased here as toMessagePartRecord.
     * insertMessagePart and insertMessageElements use the same conversion.
     */
    override suspend fun updateMessagePart(messagePart: MessagePart) = try {
        dao.updateMessagePart(messagePart.toMessagePartRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not update message part with messageId=${messagePart.messageId}")
    }

    /**
     * Stores the message, its main part and its header through one DAO call,
     * insertMessageWithParts, and returns the Long it yields. The separate insertMessage,
     * insertHeader and insertMessagePart methods below each call one DAO insert.
     */
    override suspend fun insertMessageElements(message: Message, mainPart: MessagePart, header: Header): Long = try {
        dao.insertMessageWithParts(message.toMessageRecord(), mainPart.toMessagePartRecord(), header.toHeaderRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert message elements with messageId=${message.id}")
    }

    /**
     * Deletes by one message id and one header id; the list overload further down takes parallel
     * lists. The Boolean comes straight from the DAO.
     */
    override suspend fun deleteMessageElements(messageId: Long, headerId: Long): Boolean = try {
        dao.deleteMessageElements(messageId, headerId)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete message elements with messageId=$messageId, headerId=$headerId")
    }

    /**
     * For folderId=3 and uids=[7, 9], each row the DAO returns is mapped with
     * toMessageWithDetails, so the result has exactly one entry per returned row, in the DAO's
     * order.
     */
    override suspend fun fetchMessages(folderId: Long, uids: List<Long>): List<MessageWithDetails> = try {
        dao.fetchMessages(folderId, uids).map { it.toMessageWithDetails() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch messages with folderId=$folderId, uids=$uids")
    }

    override suspend fun fetchAllUids(folderId: Long): List<Long> = try {
        dao.fetchAllUids(folderId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch all uids with folderId=$folderId")
    }

    override suspend fun folderExists(folderId: Long) = try {
        dao.folderExists(folderId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch folder exists with folderId=$folderId}")
    }

    /**
     * The error text records the date as epoch milliseconds through Date.time, not as a formatted
     * string.
     */
    override suspend fun setContentDownloaded(folderId: Long, uid: Long, date: Date) = try {
        dao.setContentDownloaded(folderId, uid, date)
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not set content downloaded with folderId=$folderId, uid=$uid, date=${date.time}")
    }

    /**
     * deleteCCs and deleteReceivers both key on headerId and return the Int count the DAO reports.
     */
    override suspend fun deleteCCs(headerId: Long): Int = try {
        dao.deleteCCs(headerId)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete CCs with headerIds=$headerId")
    }

    override suspend fun deleteReceivers(headerId: Long): Int = try {
        dao.deleteReceivers(headerId)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete receivers with headerId=$headerId")
    }

    override suspend fun fetchMessageTO(headerId: Long): List<EmailAddress> = try {
        dao.fetchMessageTO(headerId).toEmailAddressModels()
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch message TO with headerId=$headerId")
    }

    /**
     * The !! turns a null DAO result into a NullPointerException, which the catch converts. A
     * missing extra header therefore reaches the caller as CannotFetch rather than as null.
     */
    override suspend fun fetchExtraHeader(headerId: Long): ExtraHeader = try {
        dao.fetchExtraHeader(headerId)!!.toExtraHeader()
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch extra header with headerId=$headerId")
    }

    /**
     * Written with a block body so the function returns Unit, whatever the DAO update returns;
     * insertExtraHeader follows the same shape.
     */
    override suspend fun updateExtraHeader(extraHeader: ExtraHeader) {
        try {
            dao.updateExtraHeader(extraHeader.toExtraHeaderRecord())
        } catch (e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update extra header with headerId=${extraHeader.headerId}")
        }
    }

    override suspend fun insertExtraHeader(extraHeader: ExtraHeader) {
        try {
            dao.insertExtraHeader(extraHeader.toExtraHeaderRecord())
        } catch (e: Exception) {
            throw DatabaseError.CannotInsert("Can not insert extra header with headerId=${extraHeader.headerId}")
        }
    }

    override suspend fun fetchMessageCC(headerId: Long): List<EmailAddress> = try {
        dao.fetchMessageCC(headerId).toEmailAddressModels()
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch message CC with headerId=$headerId")
    }

    /**
     * Not part of MessageDao. Inserts one part through the same DAO insertMessagePart that
     * insertAttachment uses.
     */
    suspend fun insertMessagePart(messagePart: MessagePart) = try {
        dao.insertMessagePart(messagePart.toMessagePartRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert message part with id=${messagePart.messageId}")
    }

    /**
     * Passes a single old and new folder id and a single old and new uid to dao.moveMessage, so
     * each call covers one message.
     */
    suspend fun moveEmailsToFolder(oldFolderId: Long, newFolderId: Long, oldUid: Long, newUid: Long) = try {
        dao.moveMessage(oldFolderId, newFolderId, oldUid, newUid)
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not move emails to folder with oldFolderId=$oldFolderId, newFolderId=$newFolderId, oldUid=$oldUid, newUid=$newUid")
    }

    /**
     * Returns the Long the DAO insert yields. Unlike insertMessageElements, it stores only the
     * message record, so a header and parts need their own inserts.
     */
    suspend fun insertMessage(message: Message): Long = try {
        dao.insertMessage(message.toMessageRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert message with messageId=${message.id}")
    }

    suspend fun insertHeader(header: Header): Long = try {
        dao.insertHeader(header.toHeaderRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotInsert("Can not insert header with id=${header.id}")
    }

    override suspend fun updateHeader(header: Header) {
        try {
            dao.updateHeader(header.toHeaderRecord())
        } catch (e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update header with id=${header.id}")
        }
    }

    suspend fun deleteHeader(id: Long): Int = try {
        dao.deleteHeader(id)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete header with id=$id")
    }

    override suspend fun updateMessage(message: Message): Int = try {
        dao.updateMessage(message.toMessageRecord())
    } catch (e: Exception) {
        throw DatabaseError.CannotUpdate("Can not update message with id=${message.id}")
    }

    /**
     * Reads the raw message row without details. A missing row gives null through ?. instead of an
     * error.
     */
    suspend fun fetchMessageWithoutDetails(folderId: Long, uid: Long): Message? = try {
        dao.fetchRawMessage(folderId, uid)?.toMessage()
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch message without details. folderId=$folderId, uid=$uid")
    }

    suspend fun countEmails(folderId: Long): Long = try {
        dao.countMessages(folderId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not count emails with folderId=$folderId")
    }

    /**
     * Paged overload of fetchMessages. folderId, location and count go to fetchMessagePage
     * unchanged, so with location=40 and count=20 the DAO receives exactly those values.
     */
    suspend fun fetchMessages(folderId: Long, location: Long, count: Int): List<MessageWithDetails> = try {
        dao.fetchMessagePage(folderId, location, count).map { it.toMessageWithDetails() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch messages with folderId=$folderId, location=$location, count=$count")
    }

    /**
     * Adds flag to the paged fetch and calls fetchMessagePageWithoutFlag; rows are mapped the same
     * way as in the overload above.
     */
    suspend fun fetchFilteredMessages(folderId: Long, location: Long, count: Int, flag: Int): List<MessageWithDetails> = try {
        dao.fetchMessagePageWithoutFlag(folderId, location, count, flag).map { it.toMessageWithDetails() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch filtered messages with folderId=$folderId, location=$location, count=$count, flag=$flag")
    }

    suspend fun fetchMessagesWithoutDetails(folderId: Long): List<Message> = try {
        dao.fetchMessagesInFolder(folderId).map { it.toMessage() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch messages without details. folderId=$folderId")
    }

    override suspend fun countUnreadEmails(folderId: Long): Int = try {
        dao.countUnreadEmails(folderId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not count unread emails with folderId=$folderId")
    }

    /**
     * Attachments go through the same DAO insertMessagePart as message parts, after
     * toAttachmentRecord. fetchAttachmentIds, deleteMessagePart and deleteAttachments then address
     * them by unique id string.
     */
    override suspend fun insertAttachment(attachment: Attachment) {
        try {
            dao.insertMessagePart(attachment.toAttachmentRecord())
        } catch (e: Exception) {
            throw DatabaseError.CannotInsert("Can not insert attachment with messageId=${attachment.messageId}")
        }
    }

    /**
     * A null from the DAO stays null because of ?., so callers must tell "no result" apart from an
     * empty list.
     */
    override suspend fun fetchAttachments(messageId: Long): List<Attachment>? {
        return try {
            dao.fetchAttachments(messageId)?.toAttachmentModels()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch attachments with messageId=$messageId")
        }
    }

    override suspend fun fetchAttachmentPaths(ids: List<Long>): List<String> = try {
        dao.fetchAttachmentPaths(ids)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch attachment paths, ids=$ids")
    }

    suspend fun fetchAttachmentIds(messageId: Long): List<String>? = try {
        dao.fetchMessagePartUniqueIds(messageId)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch attachment ids with messageId=$messageId")
    }

    /**
     * Deletes by the part's unique string id, not by the numeric message id; deleteAttachments is
     * the list form.
     */
    suspend fun deleteMessagePart(messagePartId: String): Int = try {
        dao.deleteMessagePartByUniqueId(messagePartId)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete message part with messagePartId=$messagePartId")
    }

    suspend fun deleteAttachments(ids: List<String>): Int = try {
        dao.deleteMessagePartsByUniqueIds(ids)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete attachments with ids=$ids")
    }

    suspend fun deleteMessageById(id: Long): Int = try {
        dao.deleteMessage(id)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete message by id with messageId=$id")
    }

    /**
     * List form of deleteMessageElements. The two lists go to the DAO as given, with no check here
     * that their sizes match.
     */
    override suspend fun deleteMessageElements(messageIds: List<Long>, headerIds: List<Long>): Boolean = try {
        dao.deleteMessageElements(messageIds, headerIds)
    } catch (e: Exception) {
        throw DatabaseError.CannotDelete("Can not delete message elements with messageId=$messageIds, headerId=$headerIds")
    }

    /**
     * Not suspending and not wrapped. Returns a Paging DataSource.Factory whose map converts each
     * row with toMessageWithDetails as pages load, so errors raised during paging are not turned
     * into DatabaseError here.
     */
    override fun fetchMessagesWithChanges(folderId: Long): DataSource.Factory<Int, MessageWithDetails> =
        dao.fetchMessagesWithChanges(folderId).map { it.toMessageWithDetails() }

    /**
     * Unread variant of the factory above, built on fetchUnreadMessagesWithChanges with the same
     * lazy row mapping.
     */
    override fun fetchUnreadMessagesWithChanges(folderId: Long): DataSource.Factory<Int, MessageWithDetails> =
        dao.fetchUnreadMessagesWithChanges(folderId).map { it.toMessageWithDetails() }

    /**
     * Folder-wide overload that returns every message in the folder with details, unlike the uid
     * and paged overloads.
     */
    override suspend fun fetchMessages(folderId: Long): List<MessageWithDetails> = try {
        dao.fetchMessages(folderId).map { it.toMessageWithDetails() }
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch messages with folderId=$folderId")
    }

    /**
     * Returns null when the DAO finds no row for the folder and uid pair.
     */
    override suspend fun fetchMessage(folderId: Long, uid: Long): MessageWithDetails? = try {
        dao.fetchMessage(folderId, uid)?.toMessageWithDetails()
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch message with folderId=$folderId")
    }

    /**
     * The return type is inferred from the DAO call, as in isContentDownloaded below; both
     * identify the message by folderId and uid.
     */
    override suspend fun fetchEmailFlags(folderId: Long, uid: Long) = try {
        dao.fetchEmailFlags(folderId, uid)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch email flags with folderId=$folderId, uid=$uid")
    }

    override suspend fun isContentDownloaded(folderId: Long, uid: Long) = try {
        dao.isContentDownloaded(folderId, uid)
    } catch (e: Exception) {
        throw DatabaseError.CannotFetch("Can not fetch is content downloaded, folderId=$folderId, uid=$uid")
    }
}
