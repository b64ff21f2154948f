/*
 * Turns the result of a mailcore UID fetch into Email header models plus a list of vanished UIDs,
 * and resumes the waiting coroutine with both as a Pair. FetchEmailsTask asks for the
 * Contains-Attachments header before it starts the operation with this callback, and that header
 * is read back here. Bodies, attachments and verification stay null, so this path yields only
 * header-level data. A failure is logged and resumed as an exception.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import app.mapping.MailModelMapper
import app.mapping.toUidList
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFetchMessagesOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FetchEmailsCallback(
    private val operation: IMAPFetchMessagesOperation,
    private val continuation: Continuation<Pair<List<Email>, List<Long>>>
) : OperationCallback {
    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Error while fetching email headers. Error: ${it.localizedMessage}")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        val emails = ArrayList<Email>()


        val messages = operation.messages()

        for (message in messages) {
            val header = message.header()
            // This is null when the server returned no such header; only the exact string "true"
            // marks the email as having attachments below.
            val containsAttachments = message.header().extraHeaderValueForName("Contains-Attachments")

            // A missing To list becomes an empty list, whereas cc below stays null when it is
            // absent.
            val to = if (message.header().to() != null) { message.header().to().map { EmailAddress(it.displayName(),it.mailbox()) } } else emptyList()
            val uid = message.uid()
            // The name and the mailbox each fall back to the Sender header when From is missing.
            val from = EmailAddress(message.header().from()?.displayName() ?: message.header().sender()?.displayName(),message.header().from()?.mailbox() ?: message.header().sender().mailbox())
            val cc = message.header().cc()?.map { EmailAddress(it.displayName(),it.mailbox()) }
            val date = message.header().date()
            val subject = message.header().subject() ?: ""
            val hasAttachments = containsAttachments == "true"

            emails.add(Email(
                id = null,
                uid = uid,
                sender = from,
                receiver = to,
                cc = cc,
                subject = subject,
                date = date,
                messageId = header.messageID(),
                hasAttachment = hasAttachments,
                flags = EmailFlag(message.flags()),
                attachments = null, content = null, verified = null))

        }

        // When there is no vanished set, the second element of the Pair is an empty list rather
        // than null.
        val vanished = operation.vanishedMessages()?.let { MailModelMapper.toUidList(it) } ?: emptyList()
        AppLogger.getInstance().logWarning("Email headers fetched successfully")
        continuation.resume(Pair(emails, vanished))
    }
}
