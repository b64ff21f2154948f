/*
 * Sends, resends and deletes queued outgoing mail, building on OutboxQueueBaseWorker for its
 * repositories, queue and send logic. A network listener registered at construction starts a full
 * resend in the app scope whenever the network is reported as available. Each public suspend
 * operation wraps its work in ForegroundTracker enter and leave calls inside try/finally, so the
 * two stay paired even when the work throws. Outcomes are announced as message types through
 * messageService, which also holds the receivers added or removed here.
 */
package asp.lockmail.framework.workers

import androidx.paging.DataSource
import app.crypto.MessageDispatcher
import app.crypto.MessageTypeListener
import app.crypto.ReceiverRegistry
import app.gateway.AttachmentFileGateway
import app.gateway.MailboxGateway
import app.random.ForegroundTracker
import app.sync.OutboxWorker
import asp.lockmail.core.common.annotation.WorkerMethod
import asp.lockmail.core.common.models.MessageType
import asp.lockmail.core.domain.models.OutboxEmailState
import asp.lockmail.core.domain.models.OutboxMessage
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.utils.coroutine.AppScope
import com.ralvetro.crypttalk.logging.AppLogger

class OutboxWorkerImpl(
    databaseManager: DatabaseManager,
    attachmentRepository: AttachmentFileGateway,
    imap: MailboxGateway,
    messageService: MessageDispatcher
) : OutboxQueueBaseWorker(databaseManager, imap, messageService, attachmentRepository),
    OutboxWorker, ReceiverRegistry {

    init {
        // Runs before the network listener is added, because that listener leads to
        // resendOutboxMessages reading outboxRepository.
        initRepositories()

        // retry pending outbox messages once the network is available
        StateMachines.network.listeners.add { _, _ ->
            run {
                // The listener fires on any network change; when hasNetwork is false nothing
                // happens. The work is launched into the app scope because the listener itself
                // cannot suspend.
                if (StateMachines.network.hasNetwork) {
                    AppScope.runInAppScope {
                        resendOutboxMessages()
                    }
                }
            }
        }
    }

    @WorkerMethod
    override suspend fun resendOutboxMessages() {
        ForegroundTracker.getInstance().enterForeground()
        try {
            var ids = outboxRepository.getResendableIds()
            // Resendable ids join whatever the shared queue already holds, and processQueue(true)
            // runs even when the queue ends up empty; the debug line is only written when it is
            // not.
            outboxQueue.addAll(ids)

            if (outboxQueue.isNotEmpty()) {
                AppLogger.getInstance()
                    .logDebug("resendOutboxMessages with queue count ${outboxQueue.size} and resendable ids count ${ids.size}")
            }
            processQueue(true)
        } finally { ForegroundTracker.getInstance().leaveForeground()}
    }

    override suspend fun resendOutboxEmail(messageId: Long): Boolean {
        ForegroundTracker.getInstance().enterForeground()
        try {
            val message = outboxRepository.getMessage(messageId)
            // Returns false without sending when the message is gone or its status is Sending.
            if (message == null || message.status == OutboxEmailState.Sending) {
                return false
            }

            val res = sendOutboxMessage(message)
            // On failure the message is left in the outbox and nothing is dispatched; on success
            // it is removed and EMAIL_SEND is sent to the receivers.
            if (res) {
                outboxRepository.removeMessage(messageId)

                // notify the receivers once the message was sent
                messageService.dispatch(MessageType.EMAIL_SEND)
            }

            return res
        } finally {
            ForegroundTracker.getInstance().leaveForeground()
        }
    }

    override suspend fun deleteOutboxEmail(messageId: Long) {
        ForegroundTracker.getInstance().enterForeground()
        try {
            outboxRepository.removeMessage(messageId)
            // Dispatched only after removeMessage returns; if removal throws, the finally block
            // still leaves the foreground but no EMAIL_DELETE is sent.
            messageService.dispatch(MessageType.EMAIL_DELETE)
        } finally {
            ForegroundTracker.getInstance().leaveForeground()
        }
    }

    override fun removeReceiver(receiver: MessageTypeListener) {
        messageService.removeReceiver(receiver)
    }

    /**
     * Hands out the repository's paging factory directly, for a paged list of outbox messages.
     */
    override fun fetchOutboxMessagesWithChanges(): DataSource.Factory<Int, OutboxMessage> {
        return outboxRepository.getOutboxMessagesWithChanges()
    }

    override fun addReceiver(receiver: MessageTypeListener) {
        messageService.addReceiver(receiver)
    }
}
