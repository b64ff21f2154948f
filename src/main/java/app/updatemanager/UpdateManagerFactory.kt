/*
 * Wraps Play's AppUpdateManagerFactory in one call, so the updater gets its AppUpdateManager from
 * a context through this object.
 */
package app.updatemanager

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Gives the Play in-app update manager for the component-activity updater; hands on to Play's own
 * factory.
 */
object UpdateManagerFactory {
    fun create(context: Context): AppUpdateManager = AppUpdateManagerFactory.create(context)
}
