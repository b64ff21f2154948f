/*
 * Builds an IMAP search for messages dated since the held date in the held folder and starts it.
 * It hands both the operation and the continuation to FetchUidsCallback, and invoke returns as
 * soon as the search has started.
 */
package asp.lockmail.framework.datasources

import app.preferences.parameters.encodeFolderPath
import asp.lockmail.core.domain.models.Folder
import com.libmailcore.IMAPSearchExpression
import java.util.Date
import kotlin.coroutines.Continuation

internal class FetchUidsSinceDateAction(
    private val date: Date,
    private val dataSource: ImapDataSourceImpl,
    private val folder: Folder,
    private val cont: Continuation<List<Long>>
): () -> Unit {
    override fun invoke() {
        val expression = IMAPSearchExpression.searchSinceDate(date)
        // The folder path is encoded by the same session that runs the search.
        val operation = dataSource.mailSessionProvider.imapSession.searchOperation(
            dataSource.mailSessionProvider.imapSession.encodeFolderPath(this.folder.path),
            expression
        )
        operation.start(FetchUidsCallback(operation, cont))
    }
}
