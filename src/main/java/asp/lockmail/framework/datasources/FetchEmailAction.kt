/*
 * Starts an IMAP fetch of one message, identified by its UID, in the given folder, and passes the
 * outcome to a FetchEmailCallback that resumes the supplied continuation. It is a zero-argument
 * function, so the caller decides when the request begins.
 */
package asp.lockmail.framework.datasources

import app.preferences.parameters.encodeFolderPath
import asp.lockmail.core.domain.models.EmailDataWithEncryptedContent
import asp.lockmail.core.domain.models.Folder
import com.ralvetro.crypttalk.logging.AppLogger
import kotlin.coroutines.Continuation

internal class FetchEmailAction(
    private val uid: Long, private val impl:ImapDataSourceImpl, private val folder: Folder,
    private val continuation: Continuation<EmailDataWithEncryptedContent>
) : () -> Unit {
    override fun invoke() {
        AppLogger.getInstance().logWarning("Start email fetching... (uid: $uid")
        val fetchContentOperation = impl.mailSessionProvider.imapSession.fetchMessageByUIDOperation(
            impl.mailSessionProvider.imapSession.encodeFolderPath(folder.path), uid
        )
        // The callback receives this same operation so it can read the fetched raw data after
        // success. The continuation is resumed only there, never here.
        fetchContentOperation.start(FetchEmailCallback(fetchContentOperation, continuation, uid))
    }
}
