/*
 * Converts the messages returned by the fetch that FetchNewEmailsTask starts into Email header
 * models and resumes the waiting coroutine with them. On failure it logs the MailException and
 * resumes the continuation with it. Unlike FetchEmailsCallback, it reports no vanished UIDs and
 * builds To and Cc through MailModelMapper helpers.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import app.mapping.MailModelMapper
import app.mapping.getCcAddresses
import app.mapping.getToAddresses
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFetchMessagesOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FetchNewEmailsCallback(
    private val operation: IMAPFetchMessagesOperation,
    private val continuation: Continuation<List<Email>>
) : OperationCallback {

    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Error while fetching new emails. Error: ${it.localizedMessage}")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        val emails = mutableListOf<Email>()

        val messages = operation.messages()

        for (message in messages) {
            // Only the exact value "true" of this extra header, which FetchNewEmailsTask requests,
            // sets hasAttachment.
            val containsAttachments = message.header().extraHeaderValueForName("Contains-Attachments")
            // The Sender header stands in when From is absent, and one address object then
            // supplies both the name and the mailbox.
            val sender = message.header().from() ?: message.header().sender()

            // Id, attachments, content and verified stay null here, so callers get only headers
            // and flags.
            emails.add(Email(
                id = null,
                uid = message.uid(),
                sender = EmailAddress(sender.displayName(), sender.mailbox()),
                receiver = MailModelMapper.getToAddresses(message.header()).map { EmailAddress(it.displayName(), it.mailbox()) },
                cc = MailModelMapper.getCcAddresses(message.header()).map { EmailAddress(it.displayName(), it.mailbox()) },
                subject = message.header().subject() ?: "",
                date = message.header().date(),
                hasAttachment = containsAttachments == "true",
                flags = EmailFlag(message.flags()),
                messageId =  message.header().messageID(),
                attachments = null, content = null, verified = null))
        }
        AppLogger.getInstance().logWarning("Successfully fetched new emails")
        // Resumes with an empty list when the fetch matched no messages.
        continuation.resume(emails)
    }
}
