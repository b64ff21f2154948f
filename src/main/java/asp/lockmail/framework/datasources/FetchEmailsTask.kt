/*
 * Builds and starts a mailcore fetch of messages by UID for one folder, handing the result to
 * FetchEmailsCallback, which resumes cont.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Folder
import app.preferences.parameters.encodeFolderPath
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import com.libmailcore.Range
import kotlin.Pair
import kotlin.coroutines.Continuation

/**
 * Task for fetching emails from the IMAP server.
 */
internal class FetchEmailsTask(
    private val uids: List<Long>,
    private val dataSource: ImapDataSourceImpl,
    private val folder: Folder,
    private val cont: Continuation<Pair<List<Email>, List<Long>>>
) : () -> Unit {
    override fun invoke() {
        // Assumes uids is ordered highest first, so the range starts at the last (lowest) UID and
        // spans up to the first. For example, [120, 118, 100] gives Range(100, 20), which covers
        // 100 to 120 including UIDs the list skipped. An empty list falls back to Range(0, 0).
        val indexSet = IndexSet.indexSetWithRange(if(uids.isNotEmpty()) Range(uids.last(), uids.first() - uids.last()) else Range(0,0))
        val fetchOperation = dataSource.mailSessionProvider.imapSession.fetchMessagesByUIDOperation(
            dataSource.mailSessionProvider.imapSession.encodeFolderPath(folder.path),
            // combined request kind flags
            559,
            indexSet
        )

        fetchOperation.setExtraHeaders(listOf("Contains-Attachments"))

        AppLogger.getInstance().logWarning("Fetching email headers.")
        fetchOperation.start(FetchEmailsCallback(fetchOperation, cont))
    }
}
