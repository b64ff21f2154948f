/*
 * Supplies the main settings menu items from SettingsWorker and, through AuthenticationWorker,
 * ends the current session.
 */
package app.datastore

import app.sync.AuthenticationWorker
import app.sync.SettingsWorker
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class SettingsPreferenceLoader(
        private val settingsWorker: SettingsWorker,
        private val authenticationWorker: AuthenticationWorker
) {
    fun fetchPreferenceItems(): List<Settings.ListPreferencesItem> =
            AppLogger.getInstance()
                    .logWarning("Entering fetchPreferenceItems method...")
                    .run { settingsWorker.getMainMenuItems() }

    /**
     * Only calls logout on the AuthenticationWorker and loads nothing; being suspend, it must be
     * called from a coroutine.
     */
    suspend fun refreshAuthentication() {
        authenticationWorker.logout()
    }

    companion object
}
