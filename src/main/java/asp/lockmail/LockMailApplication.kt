/*
 * Sets up process-wide state when the app process starts and exposes it through the companion
 * object. onCreate publishes the instance first, then installs a crash handler and starts Koin.
 * Starting Koin first matters because the injected properties are lazy and are only resolved on
 * first read, such as stateStore when file logging starts. It then deletes the database when no
 * passcode is stored, applies the saved language and fetches the push token in the background. The
 * companion object gives the rest of the app the singleton, its context and the current entry and
 * enrollment activities.
 */
package asp.lockmail

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.webkit.WebView
import app.core.HardwareKeyLifecycle
import app.core.LocaleContextWrapper
import app.logging2.FileDataSource
import app.random.NetworkMonitorStarter
import asp.lockmail.di.KoinHelper
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.coroutine.AppScope
import asp.lockmail.scenes.enrollment.EnrollmentActivity
import asp.lockmail.scenes.entry.EntryActivity
import asp.lockmail.services.fcm.FcmInstanceIdHandler
import asp.lockmail.utils.LifecycleObserversHandler
import com.ralvetro.crypttalk.logging.AppLogger
import com.ralvetro.crypttalk.utils.PRNGFixes
import org.koin.android.ext.android.inject
import java.io.PrintWriter
import java.io.StringWriter

class LockMailApplication : Application() {

    private val preferences: LockmailPreferences by inject()
    private val lifecycleObserversHandler: LifecycleObserversHandler by inject()
    private val databaseManager: DatabaseManager by inject()
    private val stateStore: FileDataSource by inject()

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so companion accessors such as context work during the rest of
        // startup; reading the lateinit instance earlier throws.
        instance = this

        PRNGFixes.apply()

        NetworkMonitorStarter.startNetworkMonitor(this)
        installCrashHandler()
        KoinHelper.startKoin()

        // to enable debugging in WebView for debuggable builds
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // First read of the injected stateStore, so Koin must already be running.
        AppLogger.instance.start(stateStore, false)

        logStartupInfo()

        lifecycleObserversHandler.register()

        // Runs on every launch, so stored data never outlives a removed passcode.
        ensureDatabaseReady()

        // Applies the language from preferences to the app context.
        LocaleContextWrapper.helper.wrap(context, preferences.language)

        // Fetch and store FCM ID token on the application launch
        AppScope.instance.runInAppScope {
            // Runs in the app scope, so onCreate does not wait for the token.
            val token = FcmInstanceIdHandler(preferences).token
            // A missing token is stored as an empty string, so the preference always holds a
            // non-null value.
            preferences.pushToken = token ?: ""
        }

        registerActivityLifecycleCallbacks(HardwareKeyLifecycle.instance)
    }

    /**
     * A configuration change can reset the resources' locale, so the saved language is applied
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleContextWrapper.helper.wrap(context, preferences.language)
    }

    private fun ensureDatabaseReady() {
        if (!preferences.hasPasscode()) {
            // No passcode set: the database is deleted.
            databaseManager.deleteDatabase()
        }
    }

    private fun installCrashHandler() {
        // Replaces the process-wide handler; the exception is logged and then passed on to the
        // previous one.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured before the replacement, so both handlers still run for
        // each crash.
        Thread.setDefaultUncaughtExceptionHandler { thread: Thread, throwable: Throwable ->
            logUncaughtException(thread, throwable)
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun logStartupInfo() {
        val logger = AppLogger.instance
        logger.logWarning("Application STARTUP...")
        logger.logWarning("Application version: 1.5.1.1360 - master/16966bb4 (2023-06-05T09:27Z)")
        logger.logWarning("Phone type: ${Build.MANUFACTURER} ${Build.MODEL}")
        logger.logWarning("OS version: Android  ${Build.VERSION.RELEASE}")
    }

    companion object {
        /**
         * The setter is private, so only onCreate assigns it.
         */
        lateinit var instance: LockMailApplication
            private set

        /**
         * These are set through the renamed setters below and read from anywhere in the process.
         */
        var enrollmentActivity: EnrollmentActivity? = null
        var entryActivity: EntryActivity? = null

        fun isStoreEnabled(): Boolean {
            return instance.stateStore.isEnabled()
        }

        val context: Context
            get() = instance.applicationContext

        // The accessors below give the same objects in the forms the callers use.
        val appContext: Context
            get() = context

        /**
         * Without the JvmName the function would clash on the JVM with the getInstance getter
         * generated for the instance property; getContext and the two setters are renamed for the
         * same reason.
         */
        @JvmName("requireInstance")
        fun getInstance(): LockMailApplication = instance

        fun applicationContext(): Context = context

        @JvmName("requireContext")
        fun getContext(): Context = context

        @JvmName("putEntryActivity")
        fun setEntryActivity(activity: EntryActivity?) {
            entryActivity = activity
        }

        @JvmName("putEnrollmentActivity")
        fun setEnrollmentActivity(activity: EnrollmentActivity?) {
            enrollmentActivity = activity
        }

        /**
         * Screenshots of the app's windows are allowed only in debuggable builds.
         */
        fun allowsScreenshots(): Boolean =
            (instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        private fun logUncaughtException(
            thread: Thread,
            throwable: Throwable
        ) {
            // Only the message goes to logcat; the full stack trace goes to AppLogger below.
            Log.e("APP_EXCEPTION", "Exception: ${throwable.message}")
            // printStackTrace writes into the StringWriter, which turns the trace into one string
            // for the logger.
            val sw = StringWriter()
            throwable.printStackTrace(PrintWriter(sw))
            val stackTraceString = sw.toString()
            AppLogger.instance.logInfo(stackTraceString)
        }
    }
}
