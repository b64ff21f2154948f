/*
 * Declares storage for outgoing messages: a paged DataSource factory for observing them, a lookup
 * of resendable message ids, fetching single messages, and insert, update and delete.
 * insertOutboxMessage stores an email with its folder, action type and builder bytes, returns the
 * new Long id, and declares DatabaseError.CannotInsert for callers.
 */
package app.keystore

import androidx.paging.DataSource
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.OutboxMessage

interface OutboxMessageDao {

    fun fetchOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage>

    suspend fun fetchResendableOutboxMessageIds(): List<Long>

    suspend fun fetchOutboxMessage(id: Long): OutboxMessage?

    @Throws(DatabaseError.CannotInsert::class)
    suspend fun insertOutboxMessage(email: Email, folder: Folder, mode: EmailActionType, builderData: ByteArray): Long

    suspend fun deleteOutboxMessage(id: Long)

    suspend fun updateOutboxMessage(message: OutboxMessage)
}
