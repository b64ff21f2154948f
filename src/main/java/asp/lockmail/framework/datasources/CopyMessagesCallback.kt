/*
 * Connects the end of an IMAP copy operation to a suspended coroutine. It holds the operation so
 * that succeeded can read its UID mapping after the server finishes. failed logs the given error
 * and resumes the coroutine with that exception.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPCopyMessagesOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CopyMessagesCallback(
    private val operation: IMAPCopyMessagesOperation,
    private val from: Folder,
    private val to: Folder,
    private val cont: Continuation<Map<Long, Long>>
) :
    OperationCallback {

    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Could not copy IMAP messages from $from to $to. Error: ${it.localizedMessage}")
            cont.resumeWithException(it)
        }
    }

    override fun succeeded() {
        // The mapping is read only once the operation has succeeded, and it goes to the caller as
        // returned.
        val map = operation.uidMapping()
        AppLogger.getInstance().logWarning("IMAP messages from $from to $to have been copied.")
        cont.resume(value = map)
    }
}
