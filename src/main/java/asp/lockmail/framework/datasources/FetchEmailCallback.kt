/*
 * Receives the outcome of a single-message IMAP fetch and resumes a waiting coroutine with either
 * the message and its PGP-encrypted attachment or an exception. On success the raw bytes are
 * parsed, the attachments are filtered, and the first one that MailModelMapper classifies as a PGP
 * message is chosen.
 */
package asp.lockmail.framework.datasources

import app.mapping.MailModelMapper
import app.mapping.isPgpMessage
import asp.lockmail.core.domain.models.EmailDataWithEncryptedContent
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.Attachment
import com.libmailcore.IMAPFetchContentOperation
import com.libmailcore.MailException
import com.libmailcore.MessageParser
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class FetchEmailCallback(private val operation: IMAPFetchContentOperation, private val continuation: Continuation<EmailDataWithEncryptedContent>, private val uid:Long) : OperationCallback {
    override fun failed(exception: MailException?) {
        // The continuation is resumed only when an exception object is supplied.
        exception?.let {
            AppLogger.getInstance().logInfo("Failed to fetch email. (uid: $uid) Error: ${it.localizedMessage}")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        val parser = MessageParser.messageParserWithData(operation.data())

        // Entries that are not Attachment instances are dropped without failing the fetch.
        val attachments = parser.attachments().mapNotNull { it as? Attachment }
        if (attachments.isEmpty())
            return continuation.resumeWithException(Exception("Failed to fetch email, no attachments."))

        // When several attachments qualify, only the first one is used.
        val pgpAttachment =attachments.firstOrNull { MailModelMapper.isPgpMessage(it) }
            ?: return  continuation.resumeWithException(Exception("Failed to fetch email, no pgp encrypted attachment."))

        // The result holds the whole raw message bytes next to the attachment's own bytes, so
        // callers get both the message and the encrypted payload.
        val emailWithAttachments = EmailDataWithEncryptedContent(operation.data(), pgpAttachment.data())
        AppLogger.getInstance().logWarning("Email successfully fetched. (uid:$uid)")
        continuation.resumeWith(Result.success(emailWithAttachments))
    }
}
