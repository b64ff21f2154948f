/*
 * Application-wide activity lifecycle callback that keeps a HardwareKeyWatcher on the most
 * recently started Activity. When an Activity starts, a watcher on a different Activity is stopped
 * and a new watcher replaces it. That watcher's home and recent-apps presses report recent-apps
 * mode as on to the Activity. Resuming any Activity reports the mode as off. Stopping the watched
 * Activity stops and drops the watcher. The single instance comes from the lazy instance getter.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import asp.lockmail.utils.HardwareKeyWatcher

/**
 * Класс отслеживает запуск и остановку Activity и сообщает им о переходе в режим недавних приложений
 */

class HardwareKeyLifecycle private constructor() : Application.ActivityLifecycleCallbacks {
    var watcher: HardwareKeyWatcher? = null

    companion object {
        private var sharedInstance: HardwareKeyLifecycle? = null

        /**
         * Created on first access, then the same object is returned on every later call.
         */
        val instance: HardwareKeyLifecycle
            get() {
                if (sharedInstance == null) {
                    sharedInstance = HardwareKeyLifecycle()
                }
                return sharedInstance!!
            }
    }


    /**
     * Only activities implementing RecentAppsListener are told; all others are ignored.
     */
    fun notifyRecentAppsMode(activity: Activity, mode: Boolean) {
        if (activity is RecentAppsListener) {
            activity.onRecentAppsModeChanged(mode)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Убеждаемся, что стартовала другая Activity
        if (watcher?.watchedActivity() != activity) {
            watcher?.stopWatch()
            watcher = null
        }

        // A new watcher is built on every start, so its listener closes over this particular
        // Activity.
        val hkw = HardwareKeyWatcher(activity)
        hkw.setListener(
            object : HardwareKeyWatcher.KeyListener {
                override fun onHomePressed() {
                    notifyRecentAppsMode(activity, true)
                }

                override fun onRecentAppsPressed() {
                    notifyRecentAppsMode(activity, true)
                }
            }
        )
        hkw.startWatch()

        watcher = hkw
    }

    /**
     * Coming back to the foreground clears the mode set by an earlier home or recent-apps press.
     */
    override fun onActivityResumed(activity: Activity) {
        notifyRecentAppsMode(activity, false)
    }

    /**
     * Интерфейс Activity, которой сообщается о включении и выключении режима недавних приложений
     *
     */
    interface RecentAppsListener {
        fun onRecentAppsModeChanged(isRecentAppsModeActive: Boolean)
    }

    /**
     * A stop from an Activity that has already been replaced by a newer one leaves the current
     * watcher running.
     */
    override fun onActivityStopped(activity: Activity) {
        // Убеждаемся, что остановилась отслеживаемая Activity
        if (watcher?.watchedActivity() == activity) {
            watcher?.stopWatch()
            watcher = null
        }
    }

    // / Method stubs
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
