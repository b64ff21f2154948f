/*
 * Reads, inserts and updates Sender records through SenderDao.
 */
package app.gateway

import app.keystore.SenderDao
import asp.lockmail.core.common.models.Sender

class SenderGateway(
    private val localSenderDataSource: SenderDao,
) {
    /**
     * Looks the sender up by mailbox string and passes a null result through unchanged.
     */
    suspend fun fetchSender(mailbox: String): Sender? = localSenderDataSource.fetchSender(mailbox)

    suspend fun insertSender(sender: Sender) = localSenderDataSource.insertSender(sender)

    suspend fun updateSender(sender: Sender) = localSenderDataSource.updateSender(sender)
}
