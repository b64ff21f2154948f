/*
 * When work completes, it lowers the stored badge count by one and passes the new value to
 * NotificationBadges. Nothing keeps it from going below zero, so a count of 0 becomes -1.
 */
package app.services

import android.content.Context
import app.sync.BadgeWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import badge.NotificationBadges

class BadgeCounter(
    private val context: Context,
    private val preferences: LockmailPreferences
) : BadgeWorker {
    override fun onComplete() {
        val badgeCount = preferences.badgeCount - 1
        preferences.badgeCount = badgeCount
        NotificationBadges.updateBadgeCount(context, badgeCount)
    }
}
