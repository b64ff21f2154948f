package badge

import android.content.Context
import android.content.Intent

/**
 * The launcher icon's unread badge. Launchers that show counts listen for the badge-count
 * broadcast; notifications carry the same number through setNumber for the rest.
 */
object NotificationBadges {
    private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"

    fun updateBadgeCount(context: Context, count: Int) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.component?.className ?: return
        val intent = Intent(ACTION_BADGE_COUNT_UPDATE)
            .putExtra("badge_count", maxOf(count, 0))
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name", launcher)
        context.sendBroadcast(intent)
    }
}
