/*
 * Moves outbox message ids through delivery, with an attempt limit and a delayed resend.
 * processQueue polls an id, reloads the message, raises its attempt counter and then either calls
 * processOutboxMessage at once or schedules a ResendTask that calls it later. processOutboxMessage
 * calls sendOutboxMessage, then removes, fails or requeues the entry, and calls processQueue again
 * so the next queued id follows. sendOutboxMessage reads the saved message file, flags the
 * original mail, deletes the draft and stores a Seen copy in Sent. The repositories come from
 * initRepositories, which the database state listener reruns.
 */
package asp.lockmail.framework.workers

import app.crypto.MessageDispatcher
import app.gateway.AttachmentFileGateway
import app.gateway.MailboxGateway
import app.gateway.OutboxGateway
import asp.lockmail.core.common.models.MessageType
import asp.lockmail.core.data.repositories.EmailRepository
import asp.lockmail.core.data.repositories.FolderRepository
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.OutboxEmailState
import asp.lockmail.core.domain.models.OutboxMessage
import asp.lockmail.core.domain.models.OutboxQueue
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.utils.coroutine.AppScope
import com.ralvetro.crypttalk.logging.AppLogger
import java.io.File
import java.util.Timer

/**
 * Open so that subclasses can override initRepositories; the constructor dependencies stay fixed
 * while the repositories are rebuilt.
 */
open class OutboxQueueBaseWorker(
    val databaseManager: asp.lockmail.framework.db.DatabaseManager,
    val imap: MailboxGateway,
    val messageService: MessageDispatcher,
    val attachmentRepository: AttachmentFileGateway
) {
    /**
     * Only initRepositories sets these; reading any of the three before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var outboxRepository: OutboxGateway
    lateinit var emailRepository: EmailRepository
    lateinit var folderRepository: FolderRepository
    /**
     * Holds message ids, not messages: each id is reloaded from outboxRepository when polled, and
     * poll yields null once the queue is empty.
     */
    val outboxQueue = OutboxQueue()

    init {
        // Every change of the app database state rebuilds all three repositories; the listener
        // ignores its arguments.
        StateMachines.appDatabase.listeners.add { _, _ ->
            initRepositories()
        }
    }

    open fun initRepositories() {
        outboxRepository = databaseManager.createOutboxRepository()
        emailRepository = databaseManager.createEmailRepository()
        folderRepository = databaseManager.createFolderRepository()
    }

    /**
     * Returns true only after the Sent copy is saved and the send event is dispatched.
     */
    suspend fun sendOutboxMessage(outboxMessage: OutboxMessage): Boolean {
        AppLogger.instance.logWarning("Try to send message from outbox: ${outboxMessage.id}")

        val outboxContentFile: File
        val emailBytes: ByteArray
        // Unreadable saved data drops the outbox entry; a failed send only reports the error
        try {
            // The stored data holds a file path as UTF-8 bytes, not the message itself.
            outboxContentFile = File(outboxMessage.data.toString(Charsets.UTF_8))
            emailBytes = outboxContentFile.readBytes()
            // An empty file counts as lost data, so the file and the outbox entry are both removed
            // and no later attempt is possible.
            if (emailBytes.isEmpty()) {
                outboxContentFile.delete()
                outboxRepository.removeMessage(outboxMessage.id)
                AppLogger.instance.logInfo("Failed to send email, saved data cannot be found.")
                return false
            }

            try {
                // Only this validity check decides success; an invalid result or an exception
                // keeps the file and the outbox entry so a later attempt can reuse them.
                if (!imap.isValidEmailData(emailBytes)) {
                    AppLogger.instance.logInfo("Failed to send email, completion error")
                    return false
                }
                AppLogger.instance.logWarning("Email was sent successfully")
                outboxContentFile.delete()
            } catch (e: Exception) {
                AppLogger.instance.logInfo("Failed to send email ${e.message}")
                return false
            }
        } catch (ignored: Exception) {
            AppLogger.instance.logInfo("Failed to send email, saved data cannot be found.")
            outboxRepository.removeMessage(outboxMessage.id)
            return false
        }

        // Example: REPLYALL gets Answered and Seen combined into one raw value, while modes other
        // than FORWARD, REPLY and REPLYALL keep emailFlagNone and skip flagging.
        var addedFlag: EmailFlag = EmailFlag.emailFlagNone
        if (outboxMessage.mode == EmailActionType.FORWARD) {
            addedFlag = EmailFlag(EmailFlag.emailFlagForwarded.rawValue or EmailFlag.emailFlagSeen.rawValue)
        } else if (outboxMessage.mode == EmailActionType.REPLY ||
            outboxMessage.mode == EmailActionType.REPLYALL
        ) {
            addedFlag =
                EmailFlag(EmailFlag.emailFlagAnswered.rawValue or EmailFlag.emailFlagSeen.rawValue)
        }

        val folderPath = outboxMessage.folder
        if (addedFlag != EmailFlag.emailFlagNone && folderPath != null) {
            // The flag goes on the original mail, found by the stored folder path and the message
            // uid; an unknown path is skipped without a log.
            folderRepository.getFolderByPath(folderPath) ?.let { folder ->
                imap.addFlags(folder, listOf(outboxMessage.uid), addedFlag)
            }
        }

        val draftsFolder = folderRepository.fetchFolderByFlag(FolderFlag.folderFlagDrafts)!!

        // The same uid is looked up in Drafts, and a matching draft is removed on the server and
        // locally.
        val draftEmail = emailRepository.fetchEmail(draftsFolder, outboxMessage.uid)

        if (draftEmail != null) {
            deleteEmailPermanently(draftsFolder, draftEmail.uid)
        }

        // A missing Sent folder returns false only after flags may already be set and the draft
        // deleted.
        val sentFolder = folderRepository.fetchFolderByFlag(FolderFlag.folderFlagSentMail)

            ?: run {
                AppLogger.instance.logInfo("Failed to send email, folder not found, database error")
                return false
            }

        // The sent copy is stored with the Seen flag.
        imap.saveSentEmail(sentFolder, emailBytes, EmailFlag.emailFlagSeen)

        messageService.dispatch(MessageType.EMAIL_SEND)
        return true
    }

    /**
     * Marks the uid Deleted and clears the folder on the server, then deletes attachment files and
     * the local row. The result reflects only the two server calls, and the local cleanup runs
     * whatever they return.
     */
    suspend fun deleteEmailPermanently(folder: Folder, uid: Long): Boolean {
        val clearNeedResult = imap.addFlags(folder, listOf(uid), EmailFlag.emailFlagDeleted)
        val clearResult = imap.clearFolder(folder)
        val existingAttachments = emailRepository.fetchAttachmentPaths(folder, listOf(uid))
        existingAttachments?.takeIf { it.isNotEmpty() }?.let {
            attachmentRepository.deleteFiles(it)
        }
        // The folder count is lowered and saved only when a row was actually deleted.
        if (emailRepository.deleteEmail(folder.id, uid)) {
            folder.totalElements -= 1
            folderRepository.updateFolder(folder)
        }
        return clearNeedResult && clearResult
    }

    private suspend fun processOutboxMessage(message: OutboxMessage) {
        message.status = OutboxEmailState.Sending
        outboxRepository.updateMessage(message)

        // Re-reading confirms that the entry still exists; if it was removed meanwhile, nothing is
        // sent and the queue does not advance.
        outboxRepository.getMessage(message.id) ?: return

        if (sendOutboxMessage(message)) {
            outboxRepository.removeMessage(message.id)
        } else if (message.sendingCounter >= MAX_MESSAGE_SENDING_ATTEMPTS) {
            message.status = OutboxEmailState.SendingFailed
            outboxRepository.updateMessage(message)
        } else {
            message.status = OutboxEmailState.Ready
            outboxRepository.updateMessage(message)
            // The processQueue call below picks the requeued id up again, raises its counter and
            // applies the delay.
            outboxQueue.add(message.id)
        }

        processQueue()
    }

    suspend fun processQueue(skipSendingCounterCheck: Boolean = false) {
        val messageId = outboxQueue.poll() ?: return

        // The id has already left the queue here, so a deleted message or a missing network ends
        // this pass.
        val message = outboxRepository.getMessage(messageId) ?: return

        if (!StateMachines.network.hasNetwork) {
            AppLogger.instance.logDebug("Skip processQueue, no network")
            return
        }

        // skipSendingCounterCheck forces an attempt past the limit, and that attempt is still
        // counted.
        if (message.sendingCounter < MAX_MESSAGE_SENDING_ATTEMPTS ||
            skipSendingCounterCheck) {
            message.sendingCounter += 1
            message.status = OutboxEmailState.Sending
            outboxRepository.updateMessage(message)
        } else {
            AppLogger.instance.logWarning(
                "Send outbox message failed with id=${message.id}"
            )
            // Reset to zero so that a later forced attempt starts a fresh count; the recursive
            // call moves on to the next id.
            message.sendingCounter = 0
            message.status = OutboxEmailState.SendingFailed
            outboxRepository.updateMessage(message)
            processQueue()
            return
        }

        AppLogger.instance.logWarning(
            "Trying to send outbox message with id=${message.id}, " +
                    "times=${message.sendingCounter}"
        )

        // Trace: the first try goes from 0 to 1 and runs at once; after a failure it is requeued,
        // becomes 2 and waits 15 s; a failure at 3 is final. A forced attempt always runs at once.
        if (message.sendingCounter == 1 || skipSendingCounterCheck) {
            processOutboxMessage(message)
            return
        }

        AppLogger.instance.logWarning(
            "Resend outbox message after 15 second with id=${message.id}"
        )

        // Later attempts are sent again after a delay
        Timer().schedule(ResendTask(message, this), MESSAGE_RESEND_DELAY)
    }

    /**
     * Brings the Timer thread back into a coroutine, since processOutboxMessage suspends;
     * processQueue has already counted the attempt before scheduling.
     */
    class ResendTask(
        private val message: OutboxMessage,
        private val worker: OutboxQueueBaseWorker
    ) : java.util.TimerTask() {
        override fun run() {
            AppScope.instance.runInAppScope {
                AppLogger.instance.logWarning("Resend outbox message now with id=${message.id}")
                worker.processOutboxMessage(message)
            }
        }
    }

    companion object {
        /**
         * Counts every attempt, including the first.
         */
        private const val MAX_MESSAGE_SENDING_ATTEMPTS: Int = 3
        /**
         * Milliseconds, as Timer.schedule expects, so 15 seconds.
         */
        private const val MESSAGE_RESEND_DELAY: Long = 15_000
    }
}
