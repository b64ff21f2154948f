/*
 * Collects NotificationListener2 callbacks, skipping duplicates, and on notifyListeners hands each
 * one a NotificationEvent built for the given type.
 */
package app.security.notify

import asp.lockmail.core.domain.models.notification.NotificationEvent
import asp.lockmail.core.domain.models.notification.NotificationType
import di.KoinProvider
import java.util.ArrayList

class NotificationDispatcher : NotificationListener, KoinProvider {

    private val listeners = ArrayList<NotificationListener2>()

    override fun addListener(listener: NotificationListener2) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun notifyListeners(type: NotificationType) {
        // A separate NotificationEvent is built for each listener, in the order the listeners were
        // added.
        listeners.forEach {
            it.onEvent(
                NotificationEvent(type)
            )
        }
    }
}
