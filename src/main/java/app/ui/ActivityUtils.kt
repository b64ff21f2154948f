/*
 * Task-level activity helpers: clearTask restarts the app in a fresh task and ends the old one,
 * handleLogout goes through it, and the others find the nav host's fragment or tint the status
 * bar.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import extensions.findFragment

/**
 * Activity helpers of the unlock and logout paths.
 */
object ActivityUtils {

    /**
     * Ends every activity of the task and starts the app again from its launch screen.
     */
    fun clearTask(activity: Activity) {
        // getLaunchIntentForPackage gives null when the package has no launcher entry; then
        // nothing is started and the task is only finished.
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let { intent ->
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
        activity.finishAffinity()
    }

    /**
     * A logout leaves the signed-in screens: the task is cleared.
     */
    fun handleLogout(activity: Activity) = clearTask(activity)

    /**
     * The fragment the nav host with [navHostId] shows, or null.
     */
    fun findFragment(activity: AppCompatActivity, navHostId: Int): Fragment? =
        activity.findFragment(navHostId)

    fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        // The color resource is resolved against the activity's theme.
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
