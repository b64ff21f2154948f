/*
 * Keeps the updater's lasting record in the in_app_update preferences: recordUpdate writes the
 * date and versionCode keys, and elapsedTime and versionCode read them back. Alongside it, flags
 * held only in memory and set through setVerbose and setEnabled choose the level at which log
 * writes each message. Values taken from the package are read from the package manager on every
 * access.
 */
package app.config

import android.content.Context
import android.content.pm.PackageInfo
import app.diagnostics.DiagnosticsSink
import app.update3.UpdateReporter
import com.ralvetro.crypttalk.logging.AppLogger

/**
 * The in-app updater's settings and memory: the app's version, when an update was last offered
 * and for which version (kept in the app's shared preferences), the minimum interval between
 * two offers, and the download state.
 */
class InAppUpdateConfig(private val context: Context) : DiagnosticsSink {

    /**
     * MODE_PRIVATE limits the file to this app; the record survives restarts but not a clearing of
     * the app's data.
     */
    private val store = context.getSharedPreferences("in_app_update", Context.MODE_PRIVATE)

    private val packageInfo: PackageInfo
        get() = context.packageManager.getPackageInfo(context.packageName, 0)

    private var availableVersionCode = 0
    private var verbose = false
    private var downloading = false

    override val title: CharSequence = "Restart"

    /** The app's own version code. */
    @Suppress("DEPRECATION")
    override val logLevel: Int
        get() = packageInfo.versionCode

    /** Minimum time between two offers of the same version: one day. */
    override val lastUpdated: Long = 24L * 60 * 60 * 1000

    override val versionName: String
        get() = packageInfo.versionName ?: ""

    /** The version that was last offered. */
    override val versionCode: Int
        get() = store.getInt("versionCode", 0)

    /** When the last offer was made. */
    override val elapsedTime: Long
        get() = store.getLong("date", 0L)

    override val reporter: UpdateReporter = object : UpdateReporter {}

    override val isDebug: Boolean = false

    override fun log(message: String) {
        // If either flag is set, every message goes out at info instead of debug.
        if (verbose || downloading) AppLogger.getInstance().logInfo(message) else AppLogger.getInstance().logDebug(message)
    }

    override fun setLogLevel(level: Int) {
        availableVersionCode = level
    }

    override fun setVerbose(isChecked: Boolean) {
        verbose = isChecked
    }

    /**
     * toInt truncates toward zero, so 42.9 gives Downloading update: 42%.
     */
    override fun formatPercent(percent: Double): String = "Downloading update: ${percent.toInt()}%"

    override fun setEnabled(isChecked: Boolean) {
        downloading = isChecked
    }

    /** In-app updates reach only an app installed by the Play Store. */
    @Suppress("DEPRECATION")
    override fun isUpdateSupported(): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == "com.android.vending"

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so
     * versionCode and elapsedTime return the new values immediately.
     */
    override fun recordUpdate(date: Long, versionCode: Int) {
        store.edit().putLong("date", date).putInt("versionCode", versionCode).apply()
    }
}
