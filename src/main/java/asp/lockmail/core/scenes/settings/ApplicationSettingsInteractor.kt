/*
 * Passes each settings-screen change to the settings worker, one setter per preference, and reads
 * the stored preferences back as a list. Only a sync interval change also involves the emails
 * worker: it stores the new interval, may cancel the running sync, then starts a sync again. The
 * constructor's syncInterval stays as mutable state, so each change can be compared with the one
 * before it.
 */
package asp.lockmail.core.scenes.settings

import app.sync.EmailsWorker
import app.sync.SettingsWorker
import asp.lockmail.core.common.models.SyncInterval
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class ApplicationSettingsInteractor(
    private val emailsWorker: EmailsWorker,
    private val settingsWorker: SettingsWorker,
    private var syncInterval: SyncInterval,
) {
    fun fetchPreferenceValues(): List<Settings.Preference> {
        AppLogger.getInstance().logWarning("Entering fetchPreferenceValues method...")
        return settingsWorker.getApplicationPreferences()
    }

    fun changeNotificationSound(notificationSound: String) {
        AppLogger.getInstance().logDebug("Entering changeNotificationSound method...")
        settingsWorker.setNotificationSound(notificationSound)
    }

    fun changeShowSenderName(showSenderName: Boolean) {
        AppLogger.getInstance().logDebug("Entering changeShowSenderName method...")
        settingsWorker.setShowSenderName(showSenderName)
    }

    fun changeReuseTime(reuseTime: Int) {
        AppLogger.getInstance().logDebug("Entering changeReuseTime method...")
        settingsWorker.setReuseTime(reuseTime)
    }

    /**
     * The comparison uses SyncInterval's ordering. For example, going from a longer to a shorter
     * interval cancels first, while a change to a longer or equal interval skips the cancel.
     */
    suspend fun changeSyncInterval(syncInterval: SyncInterval) {
        AppLogger.getInstance().logDebug("Entering changeSyncInterval method...")
        settingsWorker.setSyncInterval(syncInterval)
        // The current sync is only cancelled when the interval gets shorter
        if (this.syncInterval > syncInterval) {
            // If the worker has no cancel callback, getOnCancel gives null and the running sync is
            // left alone.
            emailsWorker.getOnCancel()?.invoke()
        }
        // A new sync starts on every call, even when the interval did not change.
        emailsWorker.sync()
        // The field changes only after sync returns. If sync throws, the old interval stays and
        // the next call compares against it.
        this.syncInterval = syncInterval
    }

    fun changeLanguage(language: String) {
        AppLogger.getInstance().logDebug("Entering changeLanguage method...")
        settingsWorker.setLanguage(language)
    }

    fun changeUseBiometricAuthentication(useBiometricAuthentication: Boolean) {
        AppLogger.getInstance().logDebug("Entering changeUseBiometricAuthentication method...")
        settingsWorker.setUseBiometricAuthentication(useBiometricAuthentication)
    }

    companion object
}
