/*
 * Mutable wrapper around a single NotificationType, which can be reassigned after construction.
 */
package asp.lockmail.core.domain.models.notification

class NotificationEvent(var type: NotificationType)
