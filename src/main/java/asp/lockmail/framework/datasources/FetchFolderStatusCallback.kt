package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderStatus
import app.preferences.parameters.toFolderStatus
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFolderStatusOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for fetching folder status from IMAP server.
 * Handles success and failure of folder status fetch operation.
 *
 * @property operation The IMAP folder status operation.
 * @property continuation The coroutine continuation object.
 * @property folder The folder for which status is being fetched.
 */
class FetchFolderStatusCallback(
    private val operation: IMAPFolderStatusOperation,
    private val continuation: Continuation<FolderStatus>,
    private val folder: Folder
) : OperationCallback {
    /**
     * Called when the folder status fetch operation fails.
     * @param error The exception thrown due to the failure.
     */
    override fun failed(error: MailException?) {
        // A null error resumes nothing, leaving the coroutine suspended.
        error?.let { exception ->
            AppLogger.getInstance().logInfo("Could not fetch folder status for folder: $folder. Error: ${exception.localizedMessage}")
            // The folder appears in the log message; the original exception is rethrown to the
            // suspended caller.
            continuation.resumeWithException(exception)
        }
    }

    /**
     * Called when the folder status fetch operation succeeds.
     * Resumes the coroutine with the fetched folder status.
     */
    override fun succeeded() {
        // Resumes with the mapped status; an exception thrown during mapping would escape without
        // resuming.
        val status = operation.status()
        continuation.resume(status.toFolderStatus())
    }
}
