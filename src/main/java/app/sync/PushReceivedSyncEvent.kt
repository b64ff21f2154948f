/*
 * Worker event for a received push, with its notification type when one is known.
 */
package app.sync

import asp.lockmail.core.domain.models.notification.NotificationType

data class PushReceivedSyncEvent(
    val pushType: NotificationType? = null
) : WorkerEvent
