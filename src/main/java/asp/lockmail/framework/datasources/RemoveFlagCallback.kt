/*
 * Bridges a mail library flag-removal operation to a coroutine. Success resumes with true, and
 * failure resumes with the library's exception.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RemoveFlagCallback(
    private val cont: Continuation<Boolean>
): OperationCallback {
    override fun failed(exception: MailException?) {
        // With a null exception nothing is logged and cont is not resumed.
        exception?.let { nonNullException ->
            AppLogger.getInstance().logInfo("Could not removed IMAP email flag. Error: " + nonNullException.localizedMessage)
            cont.resumeWithException(exception)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("IMAP email flag removed successfully..")
        cont.resume(true)
    }
}
