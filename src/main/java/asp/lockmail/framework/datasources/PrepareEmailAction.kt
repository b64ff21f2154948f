/*
 * Builds a MIME message from an Email's HTML content and attachments, then resumes the coroutine
 * with the bytes meant for encryption. It also writes the newly generated message ID back into the
 * email, so the caller's object changes.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.Attachment
import com.libmailcore.MessageBuilder
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PrepareEmailAction(
    private val emailToPrepare: Email,
    private val cont: Continuation<ByteArray>
): () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Prepare to send email. (uid: " + emailToPrepare.uid)
        val builder = MessageBuilder()
        builder.header().setMessageID(UUID.randomUUID().toString())
        builder.setHTMLBody(emailToPrepare.content)
        emailToPrepare.attachments.let { list ->
            list?.forEach {
                val attachment = Attachment.attachmentWithData(it.name, it.data)
                attachment.setMimeType(it.type)
                builder.addAttachment(attachment)
            }
        }
        // The ID is read back from the header so the Email stores exactly what the built message
        // holds.
        emailToPrepare.messageId = builder.header().messageID()
        cont.resume(builder.dataForEncryption())
    }
}
