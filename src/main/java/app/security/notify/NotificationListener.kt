/*
 * Contract for registering NotificationListener2 callbacks and notifying them of a
 * NotificationType.
 */
package app.security.notify

import asp.lockmail.core.domain.models.notification.NotificationType

interface NotificationListener {
    fun notifyListeners(type: NotificationType)
    fun addListener(listener: NotificationListener2)
}
