package badge

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Sets the number on the launcher icon's badge; the served ShortcutBadger library does the work
 * for each launcher it knows.
 */
object NotificationBadges {
    fun updateBadgeCount(context: Context, count: Int) {
        ShortcutBadger.applyCount(context, count)
    }
}
