/*
 * Connects the outbox screen to an OutboxWorker, which does all the real work. It passes the
 * worker's paged outbox messages through, forwards listener registration, and wraps delete and
 * resend calls. Registration casts the worker to ReceiverRegistry, so the worker given to this
 * class must also implement that interface or the cast throws ClassCastException. Delete and
 * resend log any exception instead of letting it reach the caller.
 */
package asp.lockmail.core.scenes.email

import androidx.paging.DataSource
import asp.lockmail.core.domain.models.OutboxMessage
import com.ralvetro.crypttalk.logging.AppLogger
import app.crypto.MessageTypeListener
import app.crypto.ReceiverRegistry
import app.sync.OutboxWorker

class ListOutboxEmailsInteractor(private val outboxWorker: OutboxWorker) {

    companion object

    /**
     * Hands the worker's factory straight to the paging layer, with no filtering or mapping here.
     */
    fun getOutboxMessages(): DataSource.Factory<Int, OutboxMessage> {
        return outboxWorker.fetchOutboxMessagesWithChanges()
    }

    fun registerMessageReceiver(receiver: MessageTypeListener) {
        AppLogger.getInstance().logWarning("Entering registerMessageReceiver method...")
        // The outbox worker also keeps the list of message receivers
        (outboxWorker as ReceiverRegistry).addReceiver(receiver)
    }

    fun unregisterMessageReceiver(receiver: MessageTypeListener) {
        AppLogger.getInstance().logWarning("Entering unregisterMessageReceiver method...")
        (outboxWorker as ReceiverRegistry).removeReceiver(receiver)
    }

    /**
     * Failures are only logged, so the caller gets no signal whether the delete happened.
     */
    suspend fun deleteOutboxEmail(id: Long) {
        AppLogger.getInstance().logDebug("Entering deleteOutboxEmail method...")
        try {
            outboxWorker.deleteOutboxEmail(id)
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Can not delete outbox email message. Exception=${e.localizedMessage}")
        }
    }

    /**
     * Gives the worker's own result, or false when it throws, so false covers both a refused
     * resend and an error.
     */
    suspend fun resendOutboxEmail(id: Long): Boolean {
        AppLogger.getInstance().logDebug("Entering resendOutboxEmail method...")
        try {
            return outboxWorker.resendOutboxEmail(id)
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Can not resend outbox email message. Exception=${e.localizedMessage}")
        }
        return false
    }
}
