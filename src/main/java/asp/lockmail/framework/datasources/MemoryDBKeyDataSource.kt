/*
 * Combines an in-memory key with the user's passcode and a salt to produce a database key. Both
 * generate methods run two derivations: first from the passcode and salt, then from the held key,
 * using the first result as salt. They return the result Base64-encoded inside a SecureString.
 * generateDbKey reuses the salt kept in preferences, while generateDbKeyChecked makes a new one.
 * Unless told to preserve it, each call clears the held key afterwards, and the background
 * listener clears it when the app enters the background.
 */
package asp.lockmail.framework.datasources

import app.encoding.encodeBase64
import app.keystore.DbKeyProvider
import app.random.RandomGenerator
import app.util2.decodeBase64
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import java.security.MessageDigest
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class MemoryDBKeyDataSource(private val preferences: LockmailPreferences) : DbKeyProvider {
    /**
     * Null until set through wipeKey. It is reset to null by the background listener and by
     * generate calls that do not preserve it.
     */
    private var dbKey: SecureString? = null

    init {

        // The listener is added to a shared list, and nothing here removes it.
        StateMachines.background.listeners.add { _, newState ->
            if (newState is Background.SM.Companion.State.InBackground)
                wipeKey(null)
        }
    }

    override fun generateDbKey(passcode: SecureString, preserveServerDBKey: Boolean): SecureString? {
        AppLogger.getInstance().logWarning("Get DB key: $preserveServerDBKey")
        val dbSaltBytes = preferences.dbSalt.decodeBase64()
        val serverDbKeyBytes = getDbKey()   // held in memory only
        // If no key is held, transformDbKey returns null, and so does this method.
        val transformedDBKeyBytes = transformDbKey(serverDbKeyBytes, passcode, SecureString(dbSaltBytes, dbSaltBytes.size))

        val dbKeyString = transformedDBKeyBytes?.bytes?.encodeBase64()?.let { SecureString(it.toByteArray(), it.length) }

        // Clearing comes after derivation so this call still uses the key.
        if (!preserveServerDBKey)
            wipeKey(null)


        return dbKeyString
    }

    override fun generateDbKeyChecked(passcode: SecureString, preserveServerDBKey: Boolean): SecureString? {
        AppLogger.getInstance().logWarning("Generate DB key: $preserveServerDBKey")
        // Once a key is derived, a fresh 32-byte salt replaces the stored one, so keys derived
        // from the earlier salt can no longer be reproduced.
        val dbSaltBytes = RandomGenerator.randomBytes(32)
        val serverDbKeyBytes = getDbKey()   // held in memory only
        val transformedDBKeyBytes = transformDbKey(serverDbKeyBytes, passcode, SecureString(dbSaltBytes, dbSaltBytes.size))
        // The salt is stored only when derivation produced a key, so a failed attempt keeps the
        // old salt and the keys derived from it.
        if (transformedDBKeyBytes != null)
            preferences.dbSalt = dbSaltBytes.encodeBase64()

        val dbKeyString = transformedDBKeyBytes?.bytes?.encodeBase64()?.let { SecureString(it.toByteArray(), it.length) }

        if (!preserveServerDBKey)
            wipeKey(null)


        return dbKeyString
    }


    /**
     * Hashes the input with SHA-512 and decodes the 64 digest bytes as UTF-8 text to use as the
     * password. It then runs PBKDF2 with HMAC-SHA1 for 4096 rounds. keyLength is in bits, so 512
     * gives a 64-byte result.
     */
    private fun deriveKey(key: ByteArray, salt: ByteArray): ByteArray? {
        val sha512 = sha512(key)
        val password = String(sha512, Charsets.UTF_8).toCharArray()
        val iterationCount = 4096
        val keyLength = 512

        val spec = PBEKeySpec(password, salt, iterationCount, keyLength)
        val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        return secretKeyFactory.generateSecret(spec).encoded
    }

    /**
     * A null input, an empty intermediate key or any exception yields null. Only the exception
     * message is logged.
     */
    private fun transformDbKey(dbKey: SecureString?, pin: SecureString?, salt: SecureString?): SecureString? {
        if (pin != null && salt != null && dbKey != null) {
            return try {
                val derivedKey = deriveKey(pin.bytes, salt.bytes)
                if (derivedKey != null && derivedKey.isNotEmpty()) {
                    val secret =  deriveKey(dbKey.bytes, derivedKey)
                    secret?.let { SecureString(it, it.size) }
                } else null
            } catch (e: Exception) {
                e.message?.let {
                    AppLogger.getInstance().logInfo(it)
                }
                null
            }

        }
        return null
    }

    private fun sha512(data: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-512")
        digest.update(data)
        return digest.digest()
    }

    /**
     * Replaces the held key with the argument. Passing null clears it, and passing a key is how
     * one is stored.
     */
    override fun wipeKey(key: SecureString?) {
        dbKey = key
    }

    fun getDbKey():SecureString? {
        return dbKey
    }

    companion object
}
