/*
 * Starts a mailcore UID fetch in one folder for everything after a known UID and hands the result
 * to FetchNewEmailsCallback, which resumes cont with the new Email headers. An optional progress
 * lambda is forwarded to the operation.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Folder
import app.preferences.parameters.ItemProgressAdapter
import app.preferences.parameters.encodeFolderPath
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import com.libmailcore.Range
import kotlin.coroutines.Continuation

/**
 * Task for fetching new emails from the IMAP server.
 */
internal class FetchNewEmailsTask(
    private val lastUid: Long,
    private val dataSource: ImapDataSourceImpl,
    private val folder: Folder,
    private val progress: ((current: Long, maximum: Long) -> Unit)?,
    private val cont: Continuation<List<Email>>
) : () -> Unit {
    /**
     * The range starts just after lastUid, so only messages newer than that UID are fetched.
     */
    override fun invoke() {
            // For lastUid 41 the set starts at UID 42 with length Long.MAX_VALUE, so it has no
            // practical upper bound. The request kind is the same 559 value that FetchEmailsTask
            // uses.
            val fetchOperation =
                dataSource.mailSessionProvider.imapSession.fetchMessagesByUIDOperation(
                    dataSource.mailSessionProvider.imapSession.encodeFolderPath(folder.path),
                    // combined request kind flags
                    559,
                    IndexSet.indexSetWithRange(Range(lastUid + 1, Long.MAX_VALUE))
                )

            // No listener is attached when there is no progress lambda.
            progress?.let { fetchOperation.setProgressListener(ItemProgressAdapter(it)) }
            fetchOperation.setExtraHeaders(listOf("Contains-Attachments"))

            AppLogger.getInstance().logWarning("Fetching new emails.")
            fetchOperation.start(FetchNewEmailsCallback(fetchOperation, cont))
    }
}
