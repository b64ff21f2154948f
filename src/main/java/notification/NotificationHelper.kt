/*
 * Registers one high-importance channel per NotificationChannelType when an instance is
 * constructed, then posts notifications into those channels. post builds a notification that opens
 * EntryActivity and adds one to the badge count stored in preferences. It shows that count on the
 * notification and on the launcher badge, then hands the notification to postNotification, which
 * displays it under a fresh id. Channel ids come from type.flavorId with the same prefix in both
 * paths, so creation and posting must keep using that one scheme.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.models.NotificationChannelType
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.scenes.entry.EntryActivity
import badge.NotificationBadges
import ui.util.newNotificationId

class NotificationHelper(
    private val preferences: LockmailPreferences,
) : app.security.notify.NotificationHelper {
    /**
     * Application context, used for channel creation and posting, while post builds with the
     * caller's context.
     */
    private val context: Context = LockMailApplication.getInstance()

    init {
        // Runs at construction so channels exist before any post; on API 26 and up a notification
        // sent to an unregistered channel id is not shown.
        createChannels()
    }

    override fun post(
        context: Context,
        title: String,
        description: String,
        type: NotificationChannelType
    ) {

        // Request code 0 with FLAG_UPDATE_CURRENT makes every post share one PendingIntent,
        // updated in place; the test is above R, so FLAG_IMMUTABLE is added only from API 31.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                Intent(context, EntryActivity::class.java),
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

        // The count is read, incremented and stored before building, e.g. a stored 4 becomes 5 and
        // is shown as both the notification number and the launcher badge.
        val badgeCount = preferences.badgeCount + 1
        preferences.badgeCount = badgeCount
        // This channel id must match the one registered in createChannels.
        val notification = NotificationCompat.Builder(context, type.flavorId(PACKAGE_NAME))
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setColor(context.getColor(R.color.PrimaryColorNormal))
            .setTicker(title)
            .setContentTitle(title)
            .setContentInfo(title)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setWhen(0)
            .setNumber(badgeCount)
            .apply {
                // An empty description leaves the content text unset, so only the title shows.
                if (description.isNotEmpty())
                    setContentText(description)
            }
            .addAction(
                0,
                context.getString(R.string.global_uicontrol_view_button_text),
                pendingIntent
            )
            .also {
                // Runs before build(), so the launcher badge changes even before the notification
                // is posted.
                NotificationBadges.updateBadgeCount(context, badgeCount)
            }.build()
        postNotification(notification)
    }

    private fun createChannels() {
        // Channels exist only from API 26; earlier versions skip this and post without channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per enum constant, named after the constant.
            for (type in NotificationChannelType.values()) {
                NotificationChannel(
                    /* id = */ type.flavorId(PACKAGE_NAME),
                    /* name = */ type.name,
                    /* importance = */ NotificationManager.IMPORTANCE_HIGH
                ).run {
                    description = type.channelDescription
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    enableLights(true)
                    // Each new instance repeats this; for an existing id Android only updates the
                    // name and description and keeps the user's settings.
                    notificationManager().createNotificationChannel(this)
                }
            }
        }
    }

    /**
     * Uses the application context field, not the context passed to post.
     */
    private fun postNotification(notification: Notification) {
        context.let {
            // Each post asks newNotificationId for an id, so earlier notifications are not replaced
            // by this one.
            NotificationManagerCompat.from(it).notify(
                notification.newNotificationId(), notification)
        }
    }

    private fun notificationManager() =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        /**
         * The prefix given to flavorId for every channel id, so that post and createChannels
         * agree.
         */
        private const val PACKAGE_NAME = "lockmail"
    }
}
