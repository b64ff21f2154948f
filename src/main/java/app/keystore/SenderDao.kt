/*
 * Looks up, inserts and updates Sender records keyed by a mailbox string.
 */
package app.keystore

import asp.lockmail.core.common.models.Sender

interface SenderDao {

    suspend fun fetchSender(mailbox: String): Sender?

    suspend fun insertSender(sender: Sender)

    suspend fun updateSender(sender: Sender)
}
