/*
 * Renames an IMAP folder from path to newPath, encoding both paths through the session before
 * starting the rename. RenameFolderCallback then resumes the coroutine with the outcome.
 */
package asp.lockmail.framework.datasources

import app.preferences.parameters.encodeFolderPath
import com.ralvetro.crypttalk.logging.AppLogger
import kotlin.coroutines.Continuation

internal class RenameFolderAction(
    private val path: String,
    private val dataSource: ImapDataSourceImpl,
    private val newPath: String,
    private val cont: Continuation<Boolean>
): () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Renaming folder: " + path)
        // One session reference keeps both encodings and the operation on the same session.
        val session = dataSource.mailSessionProvider.imapSession
        val operation = session.renameFolderOperation(
            session.encodeFolderPath(path),
            session.encodeFolderPath(newPath)
        )
        operation.start(RenameFolderCallback(newPath, cont, path))
    }
}
