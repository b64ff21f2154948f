/*
 * Keeps the user's passcode in memory and, when biometric authentication is enabled, stores it in
 * preferences encrypted by CryptoService. getPasscode returns the in-memory copy and falls back to
 * loadPasscode, which decrypts the stored string. The in-memory copy is wiped whenever the
 * background state machine enters InBackground, so after a return to the app the next getPasscode
 * reads it from preferences again. changePasscode saves the new passcode, hands it to
 * PasscodeManager and, when a database key can be derived, rekeys the database with it.
 */
package asp.lockmail.framework.datasources

import app.crypto.CryptoService
import app.crypto.PasscodeManager
import app.keystore.DbKeyProvider
import app.keystore.PasscodeStore
import app.util2.toEncryptedData
import app.encoding.encodeEncryptedData as encodeToString
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences

class PreferencesPasscodeDataSource(
    private val preferences: LockmailPreferences,
    private val encryptionService: CryptoService,
    private val otpService: PasscodeManager,
    private val dbKeyDs: DbKeyProvider,
    private val databaseManager: DatabaseManager
) : PasscodeStore {
    /**
     * Holds the plaintext passcode between calls; null or an empty value makes getPasscode reload
     * it from preferences.
     */
    private var cachedPasscode: SecureString? = null

    init {
        StateMachines.background.listeners.add { _, to ->
            if (to is Background.SM.Companion.State.InBackground) {
                clearPasscode()
            }
        }
    }

    override fun clearPasscode() {
        // wipe is called before the reference is dropped, so the old contents are handled by
        // SecureString rather than simply left for collection.
        cachedPasscode?.wipe()
        cachedPasscode = null
    }

    override suspend fun changePasscode(newPasscode: SecureString) {
        savePasscode(newPasscode)
        otpService.store(newPasscode)
        // Only a non-null derived key triggers changeKey, so a null result leaves the database key
        // unchanged while the new passcode is already saved.
        dbKeyDs.generateDbKey(newPasscode, false)?.also {
            databaseManager.changeKey(it.getChars())
        }
    }

    override fun getPasscode(): SecureString? {
        if (cachedPasscode == null || cachedPasscode?.length() == 0) {
            loadPasscode()
        }
        return cachedPasscode
    }

    override fun verifyPasscode(passcode: SecureString): Boolean {
        // The passcode is accepted only when PasscodeManager.encrypt returns a value for it; on
        // success it replaces the cached copy but is not written to preferences.
        if (otpService.encrypt(passcode) == null) {
            return false
        }
        cachedPasscode = passcode
        return true
    }

    override fun savePasscode(passcode: SecureString?, resetKeystore: Boolean) {
        // A null or empty passcode clears the stored string and, if resetKeystore is set, locks
        // CryptoService, but the cached copy is left as it was.
        if (passcode == null || passcode.length() == 0) {
            preferences.passcode = ""
            if (resetKeystore) {
                encryptionService.lock()
            }
            return
        }
        // The passcode is stored only when biometric authentication is enabled
        if (!preferences.isUseBiometricAuthentication) {
            return
        }
        // The auto-lock period is taken from preferences.reuseTime before each encryption.
        encryptionService.setAutoLockSeconds(preferences.reuseTime)
        val encryptedPasscode = encryptionService.encrypt(
            passcode.bytes,
            null
        )?.encodeToString()

        // When encryption returns null, neither preferences nor the cache change.
        if (encryptedPasscode != null) {
            preferences.passcode = encryptedPasscode
            cachedPasscode = passcode
        }
    }


    fun loadPasscode(): SecureString? {
        val storedPasscode = preferences.passcode
        // An empty stored string means nothing has been saved, so null is returned and the cache
        // stays as it was.
        if (storedPasscode == "") {
            return null
        }

        val bytes = encryptionService.decrypt(
            storedPasscode.toEncryptedData()
        ) ?: return null
        cachedPasscode = SecureString(bytes, bytes.size)
        // While the crypto service is enabled, the decrypted passcode is saved again, which
        // encrypts it anew and reapplies the auto-lock time.
        if (encryptionService.isEnabled()) {
            savePasscode(cachedPasscode)
        }
        return cachedPasscode
    }
}
