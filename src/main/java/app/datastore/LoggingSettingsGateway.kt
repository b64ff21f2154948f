/*
 * Wraps the SettingsWorker calls for diagnostics preferences, turning logging on or off, and
 * clearing logs, writing a log entry before each call.
 */
package app.datastore

import app.sync.SettingsWorker
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class LoggingSettingsGateway(val settingsWorker: SettingsWorker) {
    /**
     * run drops the logger's return value, so each method returns exactly what the matching
     * SettingsWorker call returns.
     */
    fun fetchPreferences(): List<Settings.Preference> =
            AppLogger.getInstance()
                    .logWarning("Entering fetchPreferenceValues method...")
                    .run { settingsWorker.getDiagnosticsPreferences() }

    fun changeLogging(loggingEnabled: Boolean) =
            AppLogger.getInstance()
                    .logDebug("Entering changeLogging method...")
                    .run { settingsWorker.setLogging(loggingEnabled) }

    fun deleteLogs() =
            AppLogger.getInstance()
                    .logDebug("Entering deleteLogs method...")
                    .run { settingsWorker.clearLogs() }
    companion object
}
