/*
 * Room data-access interface for stored mail: messages, their headers, parts, extra headers and
 * TO/CC recipients. Reads fetch one folder at a time, either by uid or through paged queries. The
 * `flags` column is a bitmask that is tested and changed with bitwise SQL. Writes that span tables
 * are grouped into transactional methods: a message is stored header first, then the message, then
 * its main part, and deleted in the opposite order. Those methods log any exception and return -1
 * or false instead of throwing.
 */
package asp.lockmail.framework.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import app.db.AddressModel
import app.db.ExtraHeaderModel
import app.db.MessageModel
import app.db.HeaderModel
import app.db.MessagePartModel
import app.db.entity.CC
import app.db.entity.TO
import app.message.model.MessageWithDetails2

import asp.lockmail.core.domain.models.EmailFlag

import com.ralvetro.crypttalk.logging.AppLogger

import java.util.Date

@Dao
interface EmailDAO {
    /**
     * Newest uids come first, and location is a row offset rather than a uid: location 20 with
     * count 10 returns the 21st to 30th highest uids of the folder.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE folderId = :folderId ORDER BY uid DESC LIMIT :count OFFSET :location")
    suspend fun fetchMessagePage(folderId: Long, location: Long, count: Int): List<MessageWithDetails2>

    /**
     * Rows are kept only when no bit of flag is set. With flag 3, a message whose flags are 1 is
     * excluded.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE folderId = :folderId AND (flags & :flag) = 0 ORDER BY uid DESC LIMIT :count OFFSET :location")
    suspend fun fetchMessagePageWithoutFlag(folderId: Long, location: Long, count: Int, flag: Int): List<MessageWithDetails2>

    /**
     * Results are ordered by the joined header's sentDate. The inner join leaves out messages that
     * have no matching header row.
     */
    @Transaction
    @Query("SELECT * FROM message INNER JOIN header h on headerId = h.id WHERE folderId = :folderId ORDER BY h.sentDate DESC")
    fun fetchMessagesWithChanges(folderId: Long): DataSource.Factory<Int, MessageWithDetails2>

    /**
     * A row counts as matching when any bit of flag is missing. With flag 3 and flags 1, 1 & 3 = 1
     * differs from 3, so the row is included, which is unlike the all-bits-clear test used in
     * fetchMessagePageWithoutFlag.
     */
    @Transaction
    @Query("SELECT * FROM message INNER JOIN header h on headerId = h.id WHERE folderId = :folderId AND (flags & :flag) != :flag ORDER BY h.sentDate DESC")
    fun fetchUnreadMessagesWithChanges(folderId: Long, flag: Int = EmailFlag.emailFlagSeen.rawValue): DataSource.Factory<Int, MessageWithDetails2>

    /**
     * Only parts marked attachment = 1 are returned. The main body part inserted by
     * insertMessageWithParts is returned only if it carries that mark.
     */
    @Query("SELECT * FROM messagepart a WHERE a.messageId = :messageId AND a.attachment = 1")
    suspend fun fetchAttachments(messageId: Long): List<MessagePartModel>

    @Query("SELECT * FROM ExtraHeader WHERE headerId = :headerId")
    suspend fun fetchExtraHeader(headerId: Long): ExtraHeaderModel?

    @Query("SELECT mp.uniqueId FROM messagepart mp WHERE mp.messageId = :messageId")
    suspend fun fetchMessagePartUniqueIds(messageId: Long): List<String>?

    @Query("SELECT COUNT(*) FROM  Message WHERE folderId = :folderId AND uid = :uid AND fetchDate IS NOT NULL")
    suspend fun isContentDownloaded(folderId: Long, uid: Long): Int

    @Query("SELECT * FROM message WHERE folderId = :folderId AND uid = :uid")
    suspend fun fetchRawMessage(folderId: Long, uid: Long): MessageModel

    /**
     * Uids with no row in the folder are simply absent from the result. With no ORDER BY clause,
     * the order of the rows is not specified.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE folderId = :folderId AND uid IN (:uids)")
    suspend fun fetchMessages(folderId: Long, uids: List<Long>): List<MessageWithDetails2>

    @Query("SELECT * FROM message WHERE folderId = :folderId")
    suspend fun fetchMessagesInFolder(folderId: Long): List<MessageModel>

    @Query("SELECT * FROM message")
    suspend fun fetchAllMessages(): List<MessageModel>

    /**
     * Collects attachment file paths across several messages at once, for example before those
     * messages are deleted.
     */
    @Query("SELECT a.path FROM messagepart a WHERE a.attachment = 1 AND a.messageId in (:ids)")
    suspend fun fetchAttachmentPaths(ids: List<Long>): List<String>

    @Transaction
    @Query("SELECT * FROM message WHERE folderId = :folderId")
    suspend fun fetchMessages(folderId: Long): List<MessageWithDetails2>

    /**
     * Recipients are matched to address rows by mailbox. A CC entry whose mailbox has no address
     * row is left out by the inner join.
     */
    @Query("SELECT a.displayName, a.mailbox, a.firstName, a.lastName, a.title, a.state FROM address a INNER JOIN CC cc ON a.mailbox = cc.cc WHERE cc.headerId = :headerId")
    suspend fun fetchMessageCC(headerId: Long): List<AddressModel>

    /**
     * TO is an SQL keyword, so the table name is quoted here and in deleteReceivers.
     */
    @Query("SELECT a.displayName, a.mailbox, a.firstName, a.lastName, a.title, a.state FROM address a INNER JOIN 'TO' rec ON a.mailbox = rec.`to` WHERE rec.headerId = :headerId")
    suspend fun fetchMessageTO(headerId: Long): List<AddressModel>

    /**
     * The highest uid comes first. fetchFirstUid below sorts ascending and gives the lowest uid,
     * or null for an empty folder.
     */
    @Query("SELECT uid FROM Message WHERE folderId = :folderId ORDER BY uid DESC")
    suspend fun fetchAllUids(folderId: Long): List<Long>

    /**
     * Returns null when the folder has no message with this uid.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE folderId = :folderId AND uid = :uid")
    suspend fun fetchMessage(folderId: Long, uid: Long): MessageWithDetails2?

    @Query("SELECT uid FROM Message WHERE folderId = :folderId ORDER BY uid LIMIT 1")
    suspend fun fetchFirstUid(folderId: Long): Long?

    @Query("SELECT flags FROM Message WHERE folderId = :folderId AND uid = :uid")
    suspend fun fetchEmailFlags(folderId: Long, uid: Long): Int?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertHeader(header: HeaderModel): Long

    /**
     * REPLACE deletes a conflicting existing row and inserts the new one, so the returned row id
     * identifies the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageModel): Long

    /**
     * Duplicate recipient rows are skipped silently under IGNORE rather than failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessageCCs(ccs: List<CC>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessageTOs(tos: List<TO>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExtraHeader(extraHeader: ExtraHeaderModel): Long?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessagePart(messagePart: MessagePartModel): Long?

    @Update
    suspend fun updateHeader(header: HeaderModel): Int?

    @Update
    suspend fun updateMessagePart(messagePart: MessagePartModel): Int

    /**
     * Setting fetchDate is what makes isContentDownloaded return a non-zero count for this folder
     * and uid.
     */
    @Query("UPDATE Message SET fetchDate = :date WHERE folderId = :folderId AND uid = :uid")
    suspend fun setContentDownloaded(folderId: Long, uid: Long, date: Date)

    @Query("DELETE FROM Message WHERE id IN (:id)")
    suspend fun deleteMessages(id: List<Long>): Int

    @Query("DELETE FROM header WHERE id = :id")
    suspend fun deleteHeader(id: Long): Int

    @Query("DELETE FROM header WHERE id IN (:ids)")
    suspend fun deleteHeaders(ids: List<Long>): Int

    @Query("DELETE FROM Message WHERE id = :id")
    suspend fun deleteMessage(id: Long): Int

    @Query("DELETE FROM MessagePart WHERE messageId = :messageId")
    suspend fun deleteMessageParts(messageId: Long): Int
    @Query("DELETE FROM MESSAGEPART WHERE uniqueId in (:ids)")
    suspend fun deleteMessagePartsByUniqueIds(ids: List<String>): Int

    @Query("DELETE FROM MessagePart WHERE messageId IN (:messageIds)")
    suspend fun deleteMessagePartsByMessageIds(messageIds: List<Long>): Int

    @Query("DELETE FROM MessagePart WHERE uniqueId = :messagePartId")
    suspend fun deleteMessagePartByUniqueId(messagePartId: String): Int

    @Query("DELETE FROM cc WHERE cc.headerId = :headerId")
    suspend fun deleteCCs(headerId: Long): Int

    @Query("DELETE FROM `TO` WHERE `TO`.headerId = :headerId")
    suspend fun deleteReceivers(headerId: Long): Int

    /**
     * Clears only the given bit. With flags 5 and seenEmailFlag 1, the result is 5 & ~1 = 4, and
     * the other bits are kept.
     */
    @Query("UPDATE Message SET flags = (flags & ~:seenEmailFlag) WHERE folderId = :folderId AND uid IN (:emailIds)")
    suspend fun unreadEmails(folderId: Long, emailIds: List<Long>, seenEmailFlag: Int)

    /**
     * Sets the bit and keeps the others. With flags 4 and seenEmailFlag 1, the result is 4 | 1 =
     * 5.
     */
    @Query("UPDATE Message SET flags = (flags | :seenEmailFlag) WHERE folderId = :folderId AND uid IN (:emailIds)")
    suspend fun readEmails(folderId: Long, emailIds: List<Long>, seenEmailFlag: Int)

    // Returns the new message id, or -1 when any insert fails
    @Transaction
    suspend fun insertMessageWithParts(message: MessageModel, mainPart: MessagePartModel, header: HeaderModel): Long {
        try {
            // The header is inserted first because the message row stores its id; a conflicting
            // header aborts the insert, so no message is stored without its header.
            message.headerId = insertHeader(header)
            val messageId = insertMessage(message)
            // The part must carry the new message id before it is inserted, because the row id is
            // only known after insertMessage.
            mainPart.messageId = messageId
            // A part skipped by the IGNORE conflict rule does not change the returned message id.
            insertMessagePart(mainPart)
            return messageId
        } catch (e: Exception) {
            // The exception is logged only when it has a message text. The cause is not passed
            // back to the caller.
            e.message?.let { AppLogger.getInstance().logInfo(it) }
            return -1
        }
    }

    @Update
    suspend fun updateMessage(message: MessageModel): Int

    @Update
    suspend fun updateExtraHeader(extraHeader: ExtraHeaderModel): Int?

    @Transaction
    suspend fun deleteMessageElements(messageId: Long, headerId: Long): Boolean {
        return try {
            val deletedPartsCount = deleteMessageParts(messageId)
            val deletedMessageCount = deleteMessage(messageId)
            val deletedHeaderCount = deleteHeader(headerId)
            // Returns true only when all three deletes removed at least one row. A message stored
            // without parts deletes its message and header rows yet still reports false.
            deletedPartsCount > 0 && deletedMessageCount > 0 && deletedHeaderCount > 0
        } catch (e: Exception) {
            e.message?.let { AppLogger.getInstance().logInfo(it) }
            false
        }
    }

    @Transaction
    suspend fun deleteMessageElements(messageIds: List<Long>, headerIds: List<Long>): Boolean {
        return try {
            val deletedPartsCount = deleteMessagePartsByMessageIds(messageIds)
            val deletedMessageCount = deleteMessages(messageIds)
            val deletedHeaderCount = deleteHeaders(headerIds)
            // The counts are totals over the whole lists, so ids [1, 2] with only id 1 present
            // still return true as long as each table lost at least one row.
            deletedPartsCount > 0 && deletedMessageCount > 0 && deletedHeaderCount > 0
        } catch (e: Exception) {
            e.message?.let { AppLogger.getInstance().logInfo(it) }
            false
        }
    }

    /**
     * Uses the same any-bit-missing test as fetchUnreadMessagesWithChanges, so it counts the rows
     * that query would list.
     */
    @Query("SELECT COUNT(*) FROM message WHERE folderId = :folderId AND (flags & :flag) != :flag")
    suspend fun countUnreadEmails(folderId: Long, flag: Int = EmailFlag.emailFlagSeen.rawValue): Int

    /**
     * Returns a count, so 0 means the folder row does not exist.
     */
    @Query("SELECT COUNT(*) FROM folder WHERE id = :folderId")
    suspend fun folderExists(folderId: Long): Int

    @Query("SELECT COUNT(*) FROM message WHERE folderId = :folderId")
    suspend fun countMessages(folderId: Long) : Long

    /**
     * Only sets bits and never clears them. Clearing the seen bit goes through unreadEmails.
     */
    @Query("UPDATE Message SET flags = (flags | :flag) WHERE folderId = :folderId AND uid = :uid")
    suspend fun updateMessageFlag(folderId: Long, uid: Long, flag: Int)

    /**
     * The row is changed in place, so its id stays the same. Parts keyed by messageId and the
     * header keyed by headerId stay attached after the move.
     */
    @Query("UPDATE Message SET folderId = :newFolderId, uid = :newUid WHERE folderId = :oldFolderId AND uid = :oldUid")
     suspend fun moveMessage(oldFolderId:Long, newFolderId:Long,  oldUid:Long, newUid:Long)
}
