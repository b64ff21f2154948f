/*
 * Finishes an append of a message to an IMAP folder. On success it resumes the coroutine with the
 * UID that the operation reports for the new message, and on failure it resumes with the library's
 * exception.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPAppendMessageOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SaveIntoFolderCallback(
    private val operation: IMAPAppendMessageOperation,
    private val cont: Continuation<Long>
): OperationCallback {
    override fun failed(exception: MailException?) {
        exception?.let { nonNullException ->
            AppLogger.getInstance().logWarning("Error while saving email to folder. Error: " + nonNullException.localizedMessage)
            cont.resumeWithException(exception)
        }
    }

    override fun succeeded() {
        // The operation is kept so that the created UID can be read here, once the append has
        // succeeded.
        val uid = operation.createdUID()
        AppLogger.getInstance().logWarning("Successfully saved email into IMAP folder.")
        cont.resume(uid)
    }
}
