/*
 * Starts deleting an IMAP folder. DeleteFolderCallback resumes cont with true or rethrows the
 * failure into it.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import app.preferences.parameters.encodeFolderPath
import kotlin.coroutines.Continuation

internal class DeleteFolderAction(private val path: String, private val impl: ImapDataSourceImpl, private val cont: Continuation<Boolean>) :
    (() -> Unit) {

    override fun invoke() {
        AppLogger.getInstance().logWarning("Deleting folder: $path")
        val _path = impl.mailSessionProvider.imapSession.encodeFolderPath(path)
        val op = impl.mailSessionProvider.imapSession.deleteFolderOperation(_path)
        // The callback gets the raw path rather than _path, so its log lines show the name as the
        // caller gave it.
        op.start(DeleteFolderCallback(path, cont))
    }
}
