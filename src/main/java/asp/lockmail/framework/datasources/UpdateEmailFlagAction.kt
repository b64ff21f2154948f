/*
 * Sets an email flag on a group of messages in one folder by sending a single IMAP store-flags
 * request. The outcome goes to UpdateEmailFlagCallback, which resumes the continuation.
 */
package asp.lockmail.framework.datasources

import app.preferences.parameters.encodeFolderPath
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import kotlin.coroutines.Continuation

internal class UpdateEmailFlagAction(private val uids: List<Long>, private val impl: ImapDataSourceImpl, private val folder: Folder, private val flag: EmailFlag, private val continuation: Continuation<Boolean>) : () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Updating IMAP email flag")
        // All UIDs go into one IndexSet, so one request covers every listed message.
        val indexSet = IndexSet()
        uids.forEach {
            indexSet.addIndex(it)
        }
        // The folder path is encoded with encodeFolderPath before sending, as the fetch action
        // does.
        val op = impl.mailSessionProvider.imapSession.storeFlagsByUIDOperation(
            impl.mailSessionProvider.imapSession.encodeFolderPath(folder.path),
            indexSet,
            0,
            flag.rawValue
        )
        op.start(UpdateEmailFlagCallback(continuation))
    }
}
