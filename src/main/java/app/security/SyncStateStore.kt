/*
 * Getters and setters over stored attestation state; the date and the cursor accept null, the
 * token does not.
 */
package app.security

import java.util.Date

/**
 * Where the last attestation token, its date and the nonce it was made for are kept.
 */
interface SyncStateStore {
    fun getSyncToken(): String
    fun setSyncToken(value: String)
    fun getLastSyncDate(): Date?
    fun setLastSyncDate(value: Date?)
    fun setCursor(value: String?)
}
