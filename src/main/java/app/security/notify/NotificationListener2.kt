/*
 * Callback that receives each NotificationEvent a dispatcher sends out.
 */
package app.security.notify

import asp.lockmail.core.domain.models.notification.NotificationEvent

interface NotificationListener2 {
    fun onEvent(event: NotificationEvent)
}
