/*
 * Contract for posting a notification with a title and description on a given channel type.
 */
package app.security.notify

import android.content.Context
import asp.lockmail.core.common.models.NotificationChannelType

interface NotificationHelper {
    fun post(
        context: Context,
        title: String,
        description: String,
        type: NotificationChannelType
    )
}
