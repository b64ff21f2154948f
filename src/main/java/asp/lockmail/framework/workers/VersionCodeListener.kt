/*
 * Feeds preference changes into an Int flow channel: a null value becomes 0, the same as the
 * initial value CheckForUpdateWorkerImpl emits, an Int passes through, and other types are
 * ignored.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.domain.models.PreferenceChangedListener
import kotlinx.coroutines.channels.ProducerScope

class VersionCodeListener(private val channel: ProducerScope<Int>) : PreferenceChangedListener {

    override fun onPreferencesChanged(key: String, oldValue: Any?, newValue: Any?) {
        super.onPreferencesChanged(key, oldValue, newValue)
        if (newValue == null) {
            channel.trySend(0).isSuccess
        } else {
            if (newValue is Int) {
                channel.trySend(newValue).isSuccess
            }
        }
    }

}
