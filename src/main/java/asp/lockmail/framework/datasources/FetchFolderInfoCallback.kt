package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderInfo
import app.preferences.parameters.toFolderInfo
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFolderInfoOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for fetching folder information from IMAP server.
 * Handles success and failure of folder info fetch operation.
 *
 * @property operation The IMAP folder info operation.
 * @property continuation The coroutine continuation object.
 * @property folder The folder for which information is being fetched.
 */
class FetchFolderInfoCallback(
    private val operation: IMAPFolderInfoOperation,
    private val continuation: Continuation<FolderInfo>,
    private val folder: Folder
) : OperationCallback {
    /**
     * Called when the folder info fetch operation fails.
     * @param error The exception thrown due to the failure.
     */
    override fun failed(error: MailException?) {
        // A null error resumes nothing, leaving the coroutine suspended.
        error?.let { exception ->
            AppLogger.getInstance().logInfo("Could not fetch folder info for folder: $folder. Error: ${exception.localizedMessage}")
            // The folder is logged so failures can be traced to a specific path; the exception
            // itself propagates to the caller.
            continuation.resumeWithException(exception)
        }
    }

    /**
     * Called when the folder info fetch operation succeeds.
     * Resumes the coroutine with the fetched folder info.
     */
    override fun succeeded() {
        // Resumes with the mapped info; an exception thrown during mapping would escape without
        // resuming.
        val info = operation.info()
        continuation.resume(info.toFolderInfo())
    }
}
