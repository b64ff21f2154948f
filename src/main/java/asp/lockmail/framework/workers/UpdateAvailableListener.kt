/*
 * Feeds preference changes into a Boolean flow channel: a null value is sent as false, a Boolean
 * is sent unchanged, and other types are ignored.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.domain.models.PreferenceChangedListener
import kotlinx.coroutines.channels.ProducerScope

class UpdateAvailableListener(private val channel: ProducerScope<Boolean>) : PreferenceChangedListener {

    override fun onPreferencesChanged(key: String, oldValue: Any?, newValue: Any?) {
        super.onPreferencesChanged(key, oldValue, newValue)
        if (newValue == null) {
            // trySend never suspends; a rejected value is dropped.
            channel.trySend(false).isSuccess
        } else {
            if (newValue is Boolean) {
                channel.trySend(newValue).isSuccess
            }
        }
    }

}
