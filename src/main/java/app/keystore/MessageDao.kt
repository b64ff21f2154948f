/*
 * Declares suspending database access for messages stored as separate message, main part and
 * header records, plus their attachments, extra headers, TO and CC recipients, flags and read
 * state. Messages are addressed by folder id and uid, or by message and header ids. Two
 * non-suspending methods return paging DataSource factories. Several updates are declared to throw
 * DatabaseError.CannotUpdate, and fetchFirstUid may throw CannotFetch.
 */
package app.keystore

import androidx.paging.DataSource
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.CC
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.ExtraHeader
import asp.lockmail.core.domain.models.Header
import asp.lockmail.core.domain.models.Message
import asp.lockmail.core.domain.models.MessagePart
import asp.lockmail.core.domain.models.MessageWithDetails
import asp.lockmail.core.domain.models.TO
import java.util.Date

interface MessageDao {

    /**
     * Inserts the message, its main part and its header in one call and returns a Long.
     */
    suspend fun insertMessageElements(message: Message, mainPart: MessagePart, header: Header): Long

    /**
     * The list overload takes message ids and header ids as two separate lists.
     */
    suspend fun deleteMessageElements(messageIds: List<Long>, headerIds: List<Long>): Boolean

    /**
     * Single-message form taking one message id and one header id.
     */
    suspend fun deleteMessageElements(messageId: Long, headerId: Long): Boolean

    /**
     * This overload limits the result to the given uids, while the next one returns every message
     * in the folder.
     */
    suspend fun fetchMessages(folderId: Long, uids: List<Long>): List<MessageWithDetails>

    suspend fun fetchMessages(folderId: Long): List<MessageWithDetails>

    /**
     * Returns null when no message has this uid in the folder.
     */
    suspend fun fetchMessage(folderId: Long, uid: Long): MessageWithDetails?

    suspend fun fetchAllMessages(): List<Message>

    /**
     * Returns bare uids only, without message details.
     */
    suspend fun fetchAllUids(folderId: Long): List<Long>

    /**
     * Declared to throw CannotFetch and to return a nullable Long.
     */
    @Throws(DatabaseError.CannotFetch::class)
    suspend fun fetchFirstUid(folderId: Long): Long?

    // ATTACHMENTS
    suspend fun fetchAttachments(messageId: Long): List<Attachment>?

    suspend fun fetchAttachmentPaths(ids: List<Long>): List<String>

    /**
     * Stores one attachment per call.
     */
    suspend fun insertAttachment(attachment: Attachment)

    // EXTRA HEADER
    suspend fun fetchExtraHeader(headerId: Long): ExtraHeader
    /**
     * Unlike fetchExtraHeader, updateExtraHeader is declared to throw CannotUpdate.
     */
    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun updateExtraHeader(extraHeader: ExtraHeader)
    /**
     * Inserting an extra header has no declared exception and returns nothing.
     */
    suspend fun insertExtraHeader(extraHeader: ExtraHeader)
    /**
     * Returns a nullable Int rather than a Boolean.
     */
    suspend fun isContentDownloaded(folderId: Long, uid: Long): Int?
    suspend fun setContentDownloaded(folderId: Long, uid: Long, date: Date)

    /**
     * Non-suspending; returns a paging factory with Int keys over MessageWithDetails for the
     * folder.
     */
    fun fetchMessagesWithChanges(folderId: Long): DataSource.Factory<Int, MessageWithDetails>

    /**
     * Same paging shape as fetchMessagesWithChanges, limited to unread messages.
     */
    fun fetchUnreadMessagesWithChanges(folderId: Long): DataSource.Factory<Int, MessageWithDetails>

    /**
     * Counts unread emails in one folder.
     */
    suspend fun countUnreadEmails(folderId: Long): Int

    /**
     * Returns nothing, whereas updateMessagePart and updateMessage return an Int.
     */
    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun updateHeader(header: Header)

    /**
     * Declared to throw CannotUpdate; returns an Int.
     */
    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun updateMessagePart(messagePart: MessagePart): Int

    /**
     * Declared to throw CannotUpdate; returns an Int.
     */
    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun updateMessage(message: Message): Int

    /**
     * Sets the flag as a raw Int for one uid in the folder.
     */
    suspend fun updateMessageFlag(folderId: Long, uid: Long, flag: Int)

    /**
     * Returns the raw Int flags or null.
     */
    suspend fun fetchEmailFlags(folderId: Long, uid: Long): Int?

    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun readEmails(
        folderId: Long,
        emailIds: List<Long>,
        seenEmailFlag: Int = EmailFlag.emailFlagSeen.rawValue
    ): Unit

    /**
     * Mirrors readEmails, and likewise defaults the flag to the raw value of emailFlagSeen, so
     * callers may omit it.
     */
    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun unreadEmails(
        folderId: Long,
        emailIds: List<Long>,
        seenEmailFlag: Int = EmailFlag.emailFlagSeen.rawValue
    ): Unit

    // RECIPIENTS
    suspend fun insertMessageTOs(tos: List<TO>)

    /**
     * Inserts CC rows as a batch, like insertMessageTOs.
     */
    suspend fun insertMessageCCs(ccs: List<CC>)

    /**
     * TO and CC recipients are fetched by header id, not by message id.
     */
    suspend fun fetchMessageTO(headerId: Long): List<EmailAddress>

    suspend fun fetchMessageCC(headerId: Long): List<EmailAddress>

    /**
     * Returns an Int rather than a Boolean.
     */
    suspend fun folderExists(folderId: Long): Int

    /**
     * Deletes CC rows for one header id and returns an Int.
     */
    suspend fun deleteCCs(headerId: Long): Int

    /**
     * Deletes receiver rows for one header id and returns an Int.
     */
    suspend fun deleteReceivers(headerId: Long): Int

}
