/*
 * Collects the UIDs found by a mailcore IMAP search into a flat list and resumes the waiting
 * coroutine with it, or resumes the coroutine with the MailException on failure.
 */
package asp.lockmail.framework.datasources

import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IMAPSearchOperation
import com.libmailcore.MailException
import com.libmailcore.OperationCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for fetching UIDs from the IMAP server.
 *
 * @property operation The IMAP search operation.
 * @property continuation The coroutine continuation object.
 */
class FetchUidsCallback(
    private val operation: IMAPSearchOperation,
    private val continuation: Continuation<List<Long>>
    ) : OperationCallback {
    override fun failed(error: MailException?) {
        error?.let { exception  ->
            AppLogger.getInstance().logInfo("Could not fetch uids since given date.")
            continuation.resumeWithException(exception)
        }
    }

    override fun succeeded() {
        val uids : MutableList<Long> = mutableListOf()
        val indexSet = operation.uids()
        for (range in indexSet.allRanges()){
            // Ranges include location plus length, so a range at 5 with length 2 yields 5, 6 and
            // 7, and length 0 yields the single UID 5.
            for (num in range.location..range.location + range.length) {
                uids.add(num)
            }
        }
        continuation.resume(uids)
    }
}
