package app.sync

import androidx.paging.DataSource
import asp.lockmail.core.domain.models.OutboxMessage

interface OutboxWorker {
    fun fetchOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage>
    /**
     * Only resending one message reports success; the others return nothing.
     */
    suspend fun resendOutboxEmail(messageId: Long): Boolean
    suspend fun resendOutboxMessages()
    suspend fun deleteOutboxEmail(messageId: Long)
}
