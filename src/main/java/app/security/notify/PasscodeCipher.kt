/*
 * Keeps an RSA key pair in the Android keystore to encrypt and decrypt passcode bytes with OAEP,
 * with the private key usable only within validitySeconds of user authentication. The constructor
 * opens the keystore, chooses rsaAlias or keyAlias as activeAlias, then generates and loads the
 * pair, retrying once when handleKeyError has deleted a failing entry. Whenever the cached key is
 * null, encrypt and decrypt rebuild it under keyAlias after deleting any rsaAlias entry. lock,
 * setAutoLockSeconds and isEnabled (when rsaAlias exists) clear that cache to force the rebuild.
 */
package app.security.notify

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.crypto.CryptoService
import app.crypto.KeyErrorHandler
import app.keystore.AppMetadata
import kotlin.stackTraceToString
import asp.lockmail.core.common.models.EncryptedData
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import java.io.IOException
import java.math.BigInteger
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal

@Suppress("LocalVariableName")
class PasscodeCipher(
    preferences: LockmailPreferences,
    buildConfigDataSource: AppMetadata,
) : CryptoService, KeyErrorHandler {

    private val buildConfig = buildConfigDataSource
    private val provider = "AndroidKeyStore"
    private val rsaAlias = "com.ralvetro.crypttalk.security.passcode.rsa.key"
    private val keyAlias = "asp.lockmail.security.passcode.key"
    private val transformation = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

    /**
     * Read only by generateKey, so a new value affects only pairs generated after the current
     * entry is deleted.
     */
    private var validitySeconds = 30

    private lateinit var cipher: Cipher
    private var activeAlias = keyAlias
    /**
     * Defaults to this instance, so shouldRetry ends up in handleKeyError below.
     */
    private var fallbackHandler: KeyErrorHandler? = this
    private var keyStore: KeyStore? = null
    private var key: Key? = null

    init {
        keyStore = KeyStore.getInstance(provider).apply { load(null) }

        // The old RSA alias is kept only while it is enabled and still stored
        if (preferences.isRsaPasscodeKeyEnabled) {
            if (keyStore?.containsAlias(rsaAlias) == true) {
                activeAlias = rsaAlias
            }
        } else {
            // Deleting both entries here means generateKey below creates a fresh pair under
            // keyAlias.
            lock()
        }

        // Some failures can be recovered by letting the handler drop the key and generating it again
        var retry = false

        try {
            generateKey()
            key = loadKey(activeAlias)
        } catch (e: Exception) {
            // Certificate and algorithm errors leave key null with no retry. An IOException
            // retries only when its cause is a BadPaddingException. Any other exception retries
            // when the handler deletes the entry.
            when (e) {
                is CertificateException, is NoSuchAlgorithmException -> {}
                is IOException -> {
                    if (e.cause is BadPaddingException) {
                        if (shouldRetry(e)) {
                            retry = true
                        }
                    }
                }

                else -> {
                    if (shouldRetry(e)) {
                        retry = true
                    }
                }
            }
        }

        // This second attempt is outside the try, so an exception from loadKey here leaves the
        // constructor.
        if (retry) {
            generateKey()
            key = loadKey(activeAlias)
        }
    }

    override fun lock() {
        keyStore?.let {
            if (it.containsAlias(rsaAlias)) it.deleteEntry(rsaAlias)
            if (it.containsAlias(keyAlias)) it.deleteEntry(keyAlias)
        }

        key = null
    }

    /**
     * With no cached key, any rsaAlias entry is deleted and activeAlias moves to keyAlias, so
     * pairs created here never use rsaAlias. The result holds the iv as passed, and null means
     * createCipher failed.
     */
    override fun encrypt(data: ByteArray, iv: ByteArray?): EncryptedData? {
        if (key == null) {
            if (keyStore?.containsAlias(rsaAlias) == true) {
                AppLogger.getInstance().logWarning("Deleting passcode rsa key entry with old alias...")
                keyStore?.deleteEntry(rsaAlias)
            }
            activeAlias = keyAlias
            generateKey()
            key = loadKey(activeAlias)
        }
        val c = createCipher(Cipher.ENCRYPT_MODE, iv)
        if (c != null) {
            return EncryptedData(iv, c.doFinal(data), null)
        }
        return null
    }

    /**
     * True only when an rsaAlias entry exists. In that case the cached key is also dropped, so the
     * next encrypt or decrypt deletes that entry and switches to keyAlias.
     */
    override fun isEnabled(): Boolean {
        val contains = keyStore?.containsAlias(rsaAlias) ?: false
        if (contains) {
            key = null
        }
        return contains
    }

    override fun setAutoLockSeconds(secs: Int) {
        // Clamped to at least 5: for example 2 becomes 5 and 60 stays 60. lock then deletes the
        // pair, so the next one is generated with this validity.
        validitySeconds = if (secs < 5) 5 else secs
        lock()
        key = null
    }

    /**
     * Uses the same lazy rebuild as encrypt. Returns null when createCipher fails, and exceptions
     * from doFinal reach the caller.
     */
    override fun decrypt(data: EncryptedData): ByteArray? {
        if (key == null) {
            if (keyStore?.containsAlias(rsaAlias) == true) {
                AppLogger.getInstance().logWarning("Deleting passcode rsa key entry with old alias...")
                keyStore?.deleteEntry(rsaAlias)
            }
            activeAlias = keyAlias
            generateKey()
            key = loadKey(activeAlias)
        }
        val c = createCipher(Cipher.DECRYPT_MODE, data.iv)
        return c?.doFinal(data.data)
    }

    /**
     * Acts only on the alias in use: it deletes that entry and resets activeAlias to keyAlias so
     * the retry generates a fresh pair. The parameter shadows the property, hence the qualified
     * reference.
     */
    override fun handleKeyError(e: Exception, keyStore: KeyStore?, keyAlias: String): Boolean {
        if (activeAlias != keyAlias) return false
        return try {
            keyStore?.deleteEntry(keyAlias)
            activeAlias = this@PasscodeCipher.keyAlias
            true
        } catch (ex: KeyStoreException) {
            false
        }
    }

    /**
     * Returns true only when a new pair was created. It returns false when the keystore is
     * missing, the alias already exists or any step throws. The pair is valid from one day ago to
     * 25 years ahead and is decrypt-only.
     */
    private fun generateKey(): Boolean {
        val stockKeyStore = keyStore ?: return false

        return try {
            val notBefore = Calendar.getInstance()
            notBefore.add(Calendar.DAY_OF_YEAR, -1)

            val notAfter = Calendar.getInstance()
            notAfter.add(Calendar.YEAR, 25)

            if (!stockKeyStore.containsAlias(activeAlias)) {
                val generator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    provider,
                )

                val spec = KeyGenParameterSpec.Builder(
                    activeAlias,
                    KeyProperties.PURPOSE_DECRYPT
                )
                    .setCertificateSubject(
                        X500Principal(
                            "CN = ${buildConfig.appName} Secured Preferences, " +
                                    "O = ${buildConfig.organization} "
                        )
                    )
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setKeyValidityEnd(notAfter.time)
                    .setKeyValidityStart(notBefore.time)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setRandomizedEncryptionRequired(false)
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(validitySeconds)
                    .build()

                generator.initialize(spec)

                // Generate Private/Public key pair
                generator.generateKeyPair()
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Logs the stack trace and returns null when any step throws. For example, decryption init
     * throws when the user has not authenticated within the validity window.
     */
    private fun createCipher(mode: Int, iv: ByteArray?): Cipher? {
        return try {
            if (keyStore == null) {
                return null
            }
            if (key == null) {
                generateKey()
                key = loadKey(activeAlias)
            }
            Cipher.getInstance(transformation)?.apply {
                if (mode == Cipher.ENCRYPT_MODE) {
                    // Encryption uses a public key rebuilt from the certificate's encoded form, so
                    // it runs outside the keystore key. Decryption uses the keystore private key
                    // directly.
                    init(
                        mode,
                        KeyFactory.getInstance(key?.algorithm).generatePublic(
                            X509EncodedKeySpec(keyStore?.getCertificate(activeAlias)?.publicKey?.encoded)
                        ),
                        OAEPParameterSpec(
                            "SHA-256",
                            "MGF1",
                            MGF1ParameterSpec.SHA1,
                            PSource.PSpecified.DEFAULT,
                        )
                    )
                } else {
                    init(mode, key)
                }
                cipher = this
            }
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo(e.stackTraceToString())
            null
        }
    }

    private fun loadKey(alias: String): Key? {
        val ks = keyStore ?: return null
        // Only a PrivateKeyEntry counts. From API 28 the key is read with getKey, and on earlier
        // versions through the full entry.
        if (ks.containsAlias(alias) && ks.entryInstanceOf(alias, KeyStore.PrivateKeyEntry::class.java)) {
            return if (Build.VERSION.SDK_INT >= 28) {
                ks.getKey(alias, null) as PrivateKey
            } else {
                val entry = ks.getEntry(alias, null)
                (entry as KeyStore.PrivateKeyEntry).privateKey
            }
        }
        return null
    }

    private fun <T : Exception> shouldRetry(e: T): Boolean = fallbackHandler?.handleKeyError(e, keyStore, activeAlias) == true
}
