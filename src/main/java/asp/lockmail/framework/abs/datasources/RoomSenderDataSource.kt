/*
 * Adapts a SenderDao to the SenderDataSource interface, converting Sender models to and from
 * records on every call. Any exception thrown by the DAO is caught and rethrown as the matching
 * DatabaseError subtype, with a message naming the mailbox, so callers handle a single error
 * family.
 */
package asp.lockmail.framework.abs.datasources

import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.domain.models.DatabaseError
import app.dao.SenderDao
import app.keystore.SenderDao as SenderDataSource
import app.mapping.toSenderModel
import app.mapping.toSenderRecord

class RoomSenderDataSource(
    private val dao: SenderDao
) : SenderDataSource {

    override suspend fun fetchSender(mailbox: String): Sender? {
        try {
            // A missing row returns null without conversion; only a thrown exception becomes
            // CannotFetch.
            val sender = dao.fetchSender(mailbox) ?: return null
            return sender.toSenderModel()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch sender with mailbox=$mailbox")
        }
    }

    override suspend fun insertSender(sender: Sender) {
        try {
            dao.insertSender(sender.toSenderRecord())
        } catch(e: Exception) {
            throw DatabaseError.CannotInsert("Can not insert sender with mailbox=${sender.mailbox}")
        }
    }

    override suspend fun updateSender(sender: Sender) {
        try {
            dao.updateSender(sender.toSenderRecord())
        } catch(e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update sender with mailbox=${sender.mailbox}")
        }
    }

    /**
     * Not an override, so it is reachable only through this concrete class, not through
     * SenderDataSource.
     */
    suspend fun deleteSender(sender: Sender) {
        try {
            dao.deleteSender(sender.toSenderRecord())
        } catch(e: Exception) {
            throw DatabaseError.CannotDelete("Can not delete sender with mailbox=${sender.mailbox}")
        }
    }

}
