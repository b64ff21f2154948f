/*
 * Removes one flag from a group of messages, identified by UID, in a folder. It starts the store
 * operation with RemoveFlagCallback, which resumes the coroutine with true or with the error.
 */
package asp.lockmail.framework.datasources

import app.preferences.parameters.encodeFolderPath
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import kotlin.coroutines.Continuation

internal class RemoveEmailFlagAction(
    private val uids: List<Long>,
    private val dataSource: ImapDataSourceImpl,
    private val folder: Folder,
    private val flag: EmailFlag,
    private val cont: Continuation<Boolean>
): () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Removing IMAP email flag")
        val indexSet = IndexSet()
        // Every UID goes into one IndexSet, so a single request covers them all.
        uids.forEach { indexSet.addIndex(it) }
        dataSource.mailSessionProvider.imapSession.storeFlagsByUIDOperation(
            dataSource.mailSessionProvider.imapSession.encodeFolderPath(folder.path),
            indexSet,
            // request kind: remove the given flags
            1,
            flag.rawValue
        ).start(RemoveFlagCallback(cont))
    }
}
