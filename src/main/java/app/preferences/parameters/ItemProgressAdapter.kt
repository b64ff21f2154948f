/*
 * Forwards each libmailcore item-progress event's current and maximum counts to the given Kotlin
 * callback.
 */
package app.preferences.parameters

import com.libmailcore.IMAPOperationItemProgressListener

class ItemProgressAdapter(val callback: (current: Long, maximum: Long) -> Unit): IMAPOperationItemProgressListener {
    override fun itemProgress(current: Long, maximum: Long) {
        callback(current, maximum)
    }
}
