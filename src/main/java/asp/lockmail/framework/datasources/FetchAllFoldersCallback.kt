/*
 * Adapts a mailcore folder-list fetch to a coroutine continuation. When the operation succeeds,
 * every returned IMAP folder is mapped to a Folder and the caller resumes with the list. When it
 * fails, the error is logged and the caller resumes with it as an exception.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import app.preferences.parameters.toFolder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPFetchFoldersOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for fetching all folders from the IMAP server.
 */
class FetchAllFoldersCallback(
    private val operation: IMAPFetchFoldersOperation,
    private val continuation: Continuation<List<Folder>>,
    private val dataSource: ImapDataSourceImpl
) : OperationCallback {
    override fun failed(error: MailException?) {
        error?.let {
            AppLogger.getInstance().logInfo("Mailcore error while fetching folders: ${it.localizedMessage}")
            continuation.resumeWithException(it)
        }
    }

    override fun succeeded() {
        // The session is read from the data source's provider when the callback fires, not when
        // the callback was built.
        val folders = operation.folders().map { it.toFolder(dataSource.mailSessionProvider.imapSession) }
        continuation.resume(folders)
    }
}
