/*
 * Delivers the result of a folder deletion to a coroutine. Success resumes with true. Failure logs
 * the path and the error message and resumes with that exception, so callers see no false value.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DeleteFolderCallback(private val path: String, private val cont: Continuation<Boolean>) :
    OperationCallback {

    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Could not delete folder for path: $path. Error: ${it.localizedMessage}")
            cont.resumeWithException(it)
        }
    }

    override fun succeeded() {
        AppLogger.getInstance().logWarning("Folder deleted for : $path")
        cont.resume(true)
    }
}
