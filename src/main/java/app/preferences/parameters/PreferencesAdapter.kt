/*
 * Backs SyncStateStore with LockmailPreferences. The sync token and last sync date read and write
 * the integrityToken and integrityTokenDate preferences, and setCursor writes the nonce
 * preference, which this class never reads back.
 */
package app.preferences.parameters

import app.security.SyncStateStore
import asp.lockmail.framework.preferences.LockmailPreferences
import java.util.Date

class PreferencesAdapter(private val preferences: LockmailPreferences) : SyncStateStore {
    override fun getSyncToken(): String {
        return preferences.integrityToken
    }

    override fun setSyncToken(value: String) {
        preferences.integrityToken = value
    }

    override fun getLastSyncDate(): Date? {
        return preferences.integrityTokenDate
    }

    override fun setLastSyncDate(value: Date?) {
        preferences.integrityTokenDate = value
    }

    override fun setCursor(value: String?) {
        preferences.nonce = value
    }
}
