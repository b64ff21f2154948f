/*
 * Starts an IMAP expunge on one folder after encoding its path for the session.
 * ExpungeFolderCallback reports the outcome to cont.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import app.preferences.parameters.encodeFolderPath
import kotlin.coroutines.Continuation

internal class ExpungeFolderAction(private val folder: Folder, private val impl: ImapDataSourceImpl, private val cont: Continuation<Boolean>) :
    (() -> Unit) {

    override fun invoke() {
        AppLogger.getInstance().logWarning("Expunging IMAP folder $folder")
        val path = impl.mailSessionProvider.imapSession.encodeFolderPath(folder.path)
        val op = impl.mailSessionProvider.imapSession.expungeOperation(path)
        // The callback gets the Folder object rather than the encoded path, so its logs show the
        // folder's own string form.
        op.start(ExpungeFolderCallback(folder, cont))
    }
}
