/*
 * Stores and reads outbox messages through the given dao, converting between domain
 * Email/OutboxMessage values and OutboxMessageModel rows, either with MailModelMapper or by
 * building the row directly. Every method makes one dao call inside try/catch and rethrows any
 * failure as a DatabaseError subtype whose message names the id or uid involved. The class holds
 * no state beyond the dao.
 */
package asp.lockmail.framework.abs.datasources

import androidx.paging.DataSource
import app.db.OutboxMessageModel
import app.keystore.OutboxMessageDao
import app.dao.OutboxMessageDao as RegularOutboxMessageDao
import app.mapping.MailModelMapper
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.OutboxMessage
import asp.lockmail.core.domain.models.format

/**
 * Implements the keystore OutboxMessageDao contract by delegating to the dao package's
 * OutboxMessageDao, imported under an alias.
 */
class RoomOutboxDataSource(
    private val dao: RegularOutboxMessageDao
) : OutboxMessageDao {

    override suspend fun insertOutboxMessage(
        email: Email,
        folder: Folder,
        mode: EmailActionType,
        builderData: ByteArray
    ): Long {
        return try {
            // id 0, not yet sent, counter starts at 0
            val omEntity = OutboxMessageModel(
                0L,
                email.uid,
                email.sender.format(),
                email.receiver.joinToString { it.format() },
                email.cc?.takeIf { it.isNotEmpty() }?.joinToString { it.format() },
                email.subject,
                email.date,
                builderData,
                email.hasAttachment,
                0,
                mode.rawValue,
                folder.path,
                0
            )
            // The dao's Long result is returned unchanged to the caller.
            dao.insertOutboxMessage(omEntity)
        } catch (e: Exception) {
            // Callers see only this CannotInsert with the uid, because the dao's exception is not
            // attached to it.
            throw DatabaseError.CannotInsert("Can not insert outbox message with uid=${email.uid}")
        }
    }

    override suspend fun deleteOutboxMessage(id: Long) {
        try {
            dao.deleteOutboxMessage(id)
        } catch (e: Exception) {
            throw DatabaseError.CannotDelete("Can not delete outbox message with id=$id")
        }
    }

    override suspend fun updateOutboxMessage(message: OutboxMessage) {
        try {
            dao.updateOutboxMessage(MailModelMapper.toOutboxRecord(message))
        } catch (e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update outbox message with uid=${message.uid}")
        }
    }

    override suspend fun fetchOutboxMessage(id: Long): OutboxMessage? {
        return try {
            // A missing row gives null rather than an error; only dao failures throw.
            dao.fetchOutboxMessage(id)?.let { MailModelMapper.toOutboxModel(it) }
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch outbox message with id=$id")
        }
    }

    suspend fun fetchOutboxMessageIds(): List<Long> {
        return try {
            dao.fetchOutboxMessageIds()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch outbox message ids")
        }
    }

    suspend fun fetchOutboxMessages(): List<OutboxMessage> {
        return try {
            dao.fetchAllOutboxMessages().map { MailModelMapper.toOutboxModel(it) }
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch outbox messages")
        }
    }

    override fun fetchOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage> {
        return try {
            // The paging factory's map runs later as each page loads, so this try covers only
            // building the factory.
            dao.fetchOutboxMessagesWithChanges().map { MailModelMapper.toOutboxModel(it) }
        } catch (e: Exception) {
            throw DatabaseError.CannotDelete("Can not fetch outbox messages with changes")
        }
    }

    override suspend fun fetchResendableOutboxMessageIds(): List<Long> {
        return try {
            // The dao's query decides which messages count as resendable; this method only
            // forwards the id list.
            dao.fetchResendableOutboxMessageIds()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch resendable outbox messages ids")
        }
    }
}
