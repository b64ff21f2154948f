package app.sync

import androidx.paging.DataSource
import asp.lockmail.core.domain.models.OutboxMessage

interface OutboxWorker {
    fun fetchOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage>
    suspend fun resendMessage(id: Long)
    suspend fun clearOutbox()
    /**
     * Only deletion reports success; resendMessage and clearOutbox return nothing.
     */
    suspend fun deleteOutboxMessage(id: Long): Boolean
}
