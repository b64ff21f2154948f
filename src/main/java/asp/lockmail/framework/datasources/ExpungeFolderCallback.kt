/*
 * Passes the outcome of an expunge to a coroutine. It resumes with true on success. On failure it
 * logs the folder and the error message, then resumes with the exception instead of a value.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ExpungeFolderCallback(
    private val folder: Folder,
    private val cont: Continuation<Boolean>
) :
    OperationCallback {

    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Could not expunge imap folder $folder. Error: ${it.localizedMessage}")
            cont.resumeWithException(it)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("IMAP folder $folder expunged")
        cont.resume(true)
    }
}
