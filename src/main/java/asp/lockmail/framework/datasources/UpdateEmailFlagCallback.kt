/*
 * Resumes the coroutine waiting on a flag update, with true on success or the library's exception
 * on failure.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class UpdateEmailFlagCallback(private val continuation: Continuation<Boolean>) : OperationCallback {
    override fun failed(exception: MailException?) {
        // Resuming on failure depends on a non-null exception being supplied.
        exception?.let {
            AppLogger.getInstance().logInfo("Could not update IMAP email flag. Error: ${it.localizedMessage}")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("IMAP email flag updated successfully..")
        continuation.resumeWith(Result.success(true))
    }
}
