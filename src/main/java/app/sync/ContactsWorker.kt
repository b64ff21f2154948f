/*
 * Declares recipient search and contact listing for a sync worker through WorkerHooks, plus a
 * contact count, the search query and the sender.
 */
package app.sync

import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.domain.models.EmailRecipient

interface ContactsWorker : WorkerHooks {
    val contactCount: Int
    suspend fun searchRecipients(
        expression: String,
        validEmail: Boolean,
    ): List<EmailRecipient>

    suspend fun getAllContacts(validEmail: Boolean = false): List<EmailRecipient>
    val searchQuery: String
    suspend fun getSender(): Sender?
}
