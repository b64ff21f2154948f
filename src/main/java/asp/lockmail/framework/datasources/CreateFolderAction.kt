/*
 * Starts creating an IMAP folder at the given path. CreateFolderCallback resumes cont with true or
 * with the failure.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import app.preferences.parameters.encodeFolderPath
import kotlin.coroutines.Continuation

internal class CreateFolderAction(private val path: String, private val impl: ImapDataSourceImpl, private val cont: Continuation<Boolean>) :
    (() -> Unit) {

    override fun invoke() {
        AppLogger.getInstance().logWarning("Creating folder for: $path")
        // The path is encoded for the session before the operation gets it, but the callback gets
        // it unencoded for logging.
        val op = impl.mailSessionProvider.imapSession.createFolderOperation(impl.mailSessionProvider.imapSession.encodeFolderPath(path))
        op.start(CreateFolderCallback(path, cont))
    }
}
