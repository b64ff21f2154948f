/*
 * Connects a send operation to a coroutine that waits for a Boolean. Success resumes with true,
 * while failure logs the error and resumes with the exception, so this class never resumes with
 * false.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SendEmailCallback(
    private val cont: Continuation<Boolean>
): OperationCallback {
    override fun failed(exception: MailException?) {
        // A null exception is dropped without resuming cont.
        exception?.let { nonNullException ->
            AppLogger.getInstance().logInfo("Failed to send email. Error: " + nonNullException.localizedMessage)
            cont.resumeWithException(exception)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("Successfully sent email.")
        cont.resume(true)
    }
}
