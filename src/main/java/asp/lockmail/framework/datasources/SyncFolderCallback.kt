/*
 * Turns the result of an IMAP message-list fetch into domain Email objects, plus the UIDs the
 * server reports as vanished. It resumes the waiting coroutine with both as a pair. Only fields
 * read from the header, the UID and the flags are filled, and the remaining constructor arguments
 * are passed as null.
 */
package asp.lockmail.framework.datasources

import app.mapping.MailModelMapper
import app.mapping.getCcAddresses
import app.mapping.getToAddresses
import app.mapping.toUidList
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFetchMessagesOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SyncFolderCallback(private val operation: IMAPFetchMessagesOperation, private val continuation: Continuation<Pair<List<Email>,List<Long>>>) : OperationCallback {
    override fun failed(exception: MailException?) {
        exception?.let {
            AppLogger.getInstance().logInfo("Could not sync IMAP folder.")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        // Each message maps to one Email, in the order the operation returns them.
        val emails = operation.messages().map { message ->
            val containsAttachments = message.header().extraHeaderValueForName("Contains-Attachments")

            // The attachment flag comes from the Contains-Attachments extra header. It is true
            // only for the exact string "true", so a missing header gives false. A missing subject
            // becomes an empty string.
            Email(
                null,
                message.uid(),
                EmailAddress(message.header().from().displayName(), message.header().from().mailbox()),
                MailModelMapper.getToAddresses(message.header()).map { EmailAddress(it.displayName(), it.mailbox()) },
                MailModelMapper.getCcAddresses(message.header()).map { EmailAddress(it.displayName(), it.mailbox()) },
                message.header().date(),
                message.header().subject()?:"",
                containsAttachments == "true",
                EmailFlag(message.flags()),
                null,
                null,
                message.header().messageID(),
                null)
        }
        // When vanishedMessages is null, an empty list of deleted UIDs is returned instead.
        val deletedEmailUIDs = operation.vanishedMessages()?.let { MailModelMapper.toUidList(it) } ?: emptyList()
        continuation.resumeWith(Result.success(Pair(emails, deletedEmailUIDs)))
    }
}
