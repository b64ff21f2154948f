/*
 * Writes a warning-level log entry for each lifecycle callback it overrides, tagged with the
 * runtime class name so subclasses can be told apart. Each override calls super first, so the
 * entry follows the parent's handling of that callback.
 */
package asp.lockmail.commons

import android.content.Context
import android.os.Bundle
import com.ralvetro.crypttalk.logging.AppLogger

/**
 * Enables advanced logging to an activity
 */
abstract class LoggedActivity : LockmailAppUpdaterActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        AppLogger.instance.logWarning("$logTag attachBaseContext")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.instance.logWarning("$logTag onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.instance.logWarning("$logTag onDestroy")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.instance.logWarning("$logTag onPause")
    }

    override fun onRestart() {
        super.onRestart()
        AppLogger.instance.logWarning("$logTag onRestart")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.instance.logWarning("$logTag onResume")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.instance.logWarning("$logTag onStart")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.instance.logWarning("$logTag onStop")
    }

    /**
     * Uses the concrete subclass, so an activity class named MainActivity logs "MainActivity
     * onStart".
     */
    val logTag: String get() = javaClass.simpleName
}
