/*
 * Turns a fetched message into an Email model and resumes the waiting coroutine with it. Header
 * fields come from the raw emailData: sender, recipients, cc, date, subject and message ID. The
 * body and attachments come from the separate decryptedContent bytes, and the body is rendered
 * through the data source's HTML renderer. Each attachment gets a fresh random unique id, so
 * parsing the same message twice gives different ids.
 */
package asp.lockmail.framework.datasources

import app.mapping.renderMainPart
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MessageParser
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FinishFetchingEmailAction(
    private val uid: Long,
    private val emailData: ByteArray,
    private val decryptedContent: ByteArray,
    private val dataSource: ImapDataSourceImpl,
    private val cont: Continuation<Email>
): () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Complete email fetching... (uid: " + uid)
        val messageParser = MessageParser.messageParserWithData(emailData)
        // Body and attachments are read only from the decrypted bytes. The headers of that part
        // are not used for the model.
        val contentParser = MessageParser.messageParserWithData(decryptedContent)
        val content = contentParser.renderMainPart(dataSource.htmlRenderer)
        val attachments = contentParser.attachments()
        val email = Email(
            null,
            uid = uid,
            sender = EmailAddress(
                displayName = messageParser.header().from().displayName(),
                mailbox = messageParser.header().from().mailbox()
            ),
            receiver = messageParser.header().to()?.map {
                EmailAddress(it.displayName(), it.mailbox())
            } ?: emptyList(),
            cc = messageParser.header().cc()?.map {
                EmailAddress(it.displayName(), it.mailbox())
            },
            date = messageParser.header().date(),
            subject = messageParser.header().subject() ?: "",
            hasAttachment = attachments.size > 0,
            flags = EmailFlag.emailFlagNone,
            attachments = attachments.map {
                // The cast gives access to the library Attachment's data, filename and MIME type.
                val mailcoreAttachment = it as com.libmailcore.Attachment
                val data = mailcoreAttachment.data()
                Attachment(
                    name = mailcoreAttachment.filename(),
                    type = mailcoreAttachment.mimeType(),
                    sizeInBytes = data.size.toUInt(),
                    isLogFile = false,
                    null,
                    data = data,
                    null,
                    uniqueId = UUID.randomUUID().toString(),
                    0L
                )
            },
            content = content,
            messageId = messageParser.header().messageID(),
            verified = null
        )
        AppLogger.getInstance().logWarning("Completed email fetching. (uid:" + uid + ")")
        // This is reached only when all parsing above succeeds. An exception thrown earlier leaves
        // invoke without resuming cont.
        cont.resume(email)
    }
}
