/*
 * Completes a suspended folder rename. Success logs the new path and resumes with true, while
 * failure logs the old path with the error and resumes by throwing that exception.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RenameFolderCallback(
    private val newPath: String,
    private val cont: Continuation<Boolean>,
    private val path: String
): OperationCallback {
    override fun failed(exception: MailException?) {
        // A null exception is neither logged nor passed on, which leaves cont unresumed.
        exception?.let { nonNullException ->
            AppLogger.getInstance().logInfo("Could not rename folder for path: " + path + ". Error: " + nonNullException.localizedMessage)
            cont.resumeWithException(exception)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("Folder renamed for : " + newPath)
        cont.resume(true)
    }

}
