/*
 * Stores and reads queued outgoing messages through OutboxMessageDao: insert, delete, fetch,
 * update, listing resendable ids, and a paging DataSource.Factory. The class and every suspend
 * method are open so they can be overridden, while getOutboxMessagesWithChanges is final.
 */
package app.gateway

import androidx.paging.DataSource
import app.keystore.OutboxMessageDao
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.OutboxMessage

open class OutboxGateway(
    private val localOutboxDataSource: OutboxMessageDao,
) {
    @Throws(DatabaseError.CannotInsert::class)
    open suspend fun queueMessage(
        email: Email,
        folder: Folder,
        mode: EmailActionType,
        builderData: ByteArray,
    ): Long = localOutboxDataSource.insertOutboxMessage(email, folder, mode, builderData)

    open suspend fun removeMessage(id: Long) = localOutboxDataSource.deleteOutboxMessage(id)

    open suspend fun getMessage(id: Long): OutboxMessage? = localOutboxDataSource.fetchOutboxMessage(id)

    /**
     * Not suspend, because it returns a factory that Paging uses later to create Int-keyed
     * sources.
     */
    fun getOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage> = localOutboxDataSource.fetchOutboxMessagesWithChanges()

    open suspend fun getResendableIds(): List<Long> = localOutboxDataSource.fetchResendableOutboxMessageIds()

    open suspend fun updateMessage(outboxMessage: OutboxMessage) = localOutboxDataSource.updateOutboxMessage(outboxMessage)
}
