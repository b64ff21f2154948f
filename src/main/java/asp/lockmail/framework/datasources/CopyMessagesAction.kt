/*
 * Copies messages by UID between two IMAP folders. invoke gathers the UIDs into an IndexSet,
 * encodes both folder paths for the session and starts the copy. CopyMessagesCallback then resumes
 * cont with the UID mapping or the error.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import app.preferences.parameters.encodeFolderPath
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import kotlin.coroutines.Continuation

internal class CopyMessagesAction(private val from: Folder, private val to: Folder, private val uids: List<Long>, private val impl: ImapDataSourceImpl, private val cont: Continuation<Map<Long, Long>>) :
    (() -> Unit) {

    override fun invoke() {
        AppLogger.getInstance().logWarning("Copying IMAP messages from $from to $to.")

        val set = IndexSet()
        uids.forEach {
            set.addIndex(it)
        }

        // Both source and destination go through the session's encodeFolderPath before the
        // operation gets them.
        val fromStr = impl.mailSessionProvider.imapSession.encodeFolderPath(from.path)
        val toStr = impl.mailSessionProvider.imapSession.encodeFolderPath(to.path)
        val op = impl.mailSessionProvider.imapSession.copyMessagesOperation(fromStr, set, toStr)
        op.start(CopyMessagesCallback(op, from, to, cont))
    }
}
