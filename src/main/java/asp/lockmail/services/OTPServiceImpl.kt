/*
 * Keeps a one-time-password key encrypted in an app file under an AES key derived from the user's
 * passcode and a random salt, which is stored Base64-encoded in preferences. encrypt first runs a
 * version check, which can re-encrypt a file written under the older pre-hashed derivation. It
 * then decrypts the file and caches the result in otpKey. store writes the cached key back with a
 * fresh salt. fetchKey takes the single permit of gate and produces a six-digit HMAC-SHA1 code
 * from a persisted counter; unlock returns the permit. The cached key is wiped by clear and
 * whenever the lifecycle reaches ON_STOP.
 */
package asp.lockmail.services

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import com.marcelkliemannel.kotlinonetimepassword.HmacAlgorithm
import app.crypto.PasscodeManager
import app.encoding.encodeBase64
import app.keystore.KeyDeriver
import kotlinx.coroutines.sync.Semaphore
import app.totp.Otp
import app.totp.OtpConfig
import app.random.RandomGenerator
import app.util2.decodeBase64
import app.util2.releaseQuietly
import kotlin.stackTraceToString
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class OTPServiceImpl(
    private val context: Context,
    private val preferences: LockmailPreferences,
    private val otpKeyDataSource: KeyDeriver
) : LifecycleObserver, PasscodeManager{

    /**
     * Holds the decrypted key. It is null until encrypt succeeds and again after clear or ON_STOP,
     * and while it is null fetchKey returns null.
     */
    override var otpKey: SecureString? = null

    private val algo = HmacAlgorithm.SHA1
    private val otpDigits = 6;
    private val pbkdfIterations = 4096;
    /**
     * This length is used only by pbkdf2Prehashed, which requests keySizeBytes * 8 = 512 bits.
     */
    private val keySizeBytes = 64; // Number of bytes to use as key
    /**
     * Both derivations are cut to their first 32 bytes, giving an AES-256 key.
     */
    private val aesKeyBytes = 32; // Number of bytes to use as AES key
    private val aesAlgorithm = "AES"
    private val sha256Algorithm = "SHA-256"
    private val sha512Algorithm = "SHA-512"
    private val pbkdfAlgorithm = "PBKDF2WithHmacSHA1"
    private val gcmTransformation = "AES/GCM/NoPadding"
    private val ecbTransformation = "AES/ECB/NoPadding"
    private val otpVersion = 1

    /**
     * Has one permit. fetchKey takes it and never gives it back itself, so a second fetchKey
     * suspends until unlock releases the permit or clear replaces the semaphore.
     */
    private var gate: Semaphore = Semaphore(1)


    private val keyFileName = "otp_key.bin"

    /**
     * Kept in a field so the lambda can remove itself from the listener list once it has run.
     */
    private var stateListener: ((oldState: Authentication.SM.Companion.State, newState: Authentication.SM.Companion.State) -> Unit)? = null

    private fun checkOtpVersion(passcode: SecureString){

        // Checking case if we upgrade version
        if (preferences.isOtpEnabled && preferences.otpVersion < otpVersion) {
            migrateLegacyKey(passcode)
        }

        // Migration does not write the version. The version is recorded only after the next
        // transition to Success, and the listener then unregisters itself.
        if (preferences.otpVersion != otpVersion){
            // Store the current version after the next successful authentication
            stateListener = { _, to ->
                if (to is Authentication.SM.Companion.State.Success){
                    preferences.otpVersion = otpVersion
                    StateMachines.authentication.listeners.remove(stateListener!!)
                }
            }
            StateMachines.authentication.listeners.add(stateListener!!)

        }
    }

    /**
     * Despite its name, this reads and decrypts the stored key and caches it. A missing file, bad
     * Base64 or a failed derivation all end here: a null from decryptOtpKey makes otpKey!! throw,
     * and that exception is logged and turned into null.
     */
    override fun encrypt(passcode: SecureString): SecureString? {
        try {
            checkOtpVersion(passcode)
            // Load other component from shared prefs
            val keyFile = File(context.filesDir, keyFileName)
            val keyBytes = keyFile.readBytes()
            val saltBytes = preferences.otpSalt.decodeBase64()
            val encryptedKey = SecureString(keyBytes, keyBytes.size)
            val salt = SecureString(saltBytes, saltBytes.size)

            otpKey = decryptOtpKey(encryptedKey, passcode, salt)
            return otpKey!!
        } catch (e: Exception) {
            AppLogger.instance.logInfo("Failed to get OTP key: ${e.stackTraceToString()}")
            return null
        }
    }

    /**
     * A new 32-byte salt is drawn on every call. Nothing is written when otpKey is null or when
     * deriveKey fails, so the existing file and salt stay as a matching pair.
     */
    override fun store(passcode: SecureString) {
        // generate salt and save to shared prefs
        val saltBytes = RandomGenerator.randomBytes(32) // TODO: choose apt length
        val salt = SecureString(saltBytes, saltBytes.size)
        // encrypt OTP key and save to file
        if (otpKey != null) {
            val encryptedOtp = deriveKey(otpKey!!, passcode, salt)
            if (encryptedOtp != null) {
                val keyFile = File(context.filesDir, keyFileName)
                keyFile.writeBytes(encryptedOtp.bytes)
                preferences.otpSalt = saltBytes.encodeBase64()
                // written under the current derivation: no migration is due
                preferences.otpVersion = otpVersion
            }
        }
    }

    private fun deleteKeyFile() {
        val keyFile = File(context.filesDir, keyFileName)
        keyFile.delete()
    }

    override fun clear() {
        // Clear otpKey
        otpKey?.wipe()
        otpKey = null
        // Delete keyfile
        deleteKeyFile()
        // Regained access to locked gate
        gate = Semaphore(1)
    }

    /**
     * The counter is incremented and persisted before the code is generated, so a stored 0
     * produces the code for counter 1. The permit taken here stays held on every return path until
     * unlock.
     */
    override suspend fun fetchKey(): String? {

        // acquire a permit
        gate.acquire()

        val code: String?

        try {
            code = if (otpKey != null) {
                val counter = preferences.OTPCounter + 1L
                preferences.OTPCounter = counter
                val config = OtpConfig(otpDigits, algo)
                Otp(otpKey!!.bytes, config).generateCode(counter)

            } else {
                null
            }
        } catch (e: Exception) {
            AppLogger.instance.logInfo("Can not generate OTP: ${e.stackTraceToString()}")
            return null
        }

        return code
    }

    @Synchronized
    override fun lock(){
        preferences.OTPCounter = preferences.OTPCounter - 1L
    }

    override fun unlock(){
        gate.releaseQuietly()
    }

    private fun pbkdf2(key: ByteArray, salt: ByteArray): ByteArray? {
        // The PIN bytes are decoded as UTF-8 text before derivation. A null from the deriver makes
        // both callers return null.
        return otpKeyDataSource.deriveKey(key.toString(Charsets.UTF_8), salt)
    }

    /**
     * With NoPadding, input whose length is not a multiple of 16 bytes makes doFinal throw;
     * deriveKey catches that. A 32-byte key gives 32 bytes of ciphertext.
     */
    fun encryptAes(plainBytes: ByteArray, aesKeyBytes: ByteArray): ByteArray {
        val aesKey = SecretKeySpec(aesKeyBytes, aesAlgorithm)

        val cipher = Cipher.getInstance(ecbTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        return cipher.doFinal(plainBytes)
    }

    fun decryptAes(encryptedBytes: ByteArray, aesKeyBytes: ByteArray): ByteArray {
        val aesKey = SecretKeySpec(aesKeyBytes, aesAlgorithm)

        val cipher = Cipher.getInstance(ecbTransformation)
        cipher.init(Cipher.DECRYPT_MODE, aesKey)
        return cipher.doFinal(encryptedBytes)
    }

    /**
     * Returns the OTP key encrypted under the first 32 bytes of the derived key, not a key itself.
     * copyOf zero-pads if the deriver returns fewer than 32 bytes.
     */
    override fun deriveKey(otpKey: SecureString, pin: SecureString, salt: SecureString): SecureString? {
            try{
                // Derive AES key from PIN
                val derivedKey = pbkdf2(pin.bytes, salt.bytes)
                if (derivedKey == null)
                    return null

                val aesKeyBytes = derivedKey.copyOf(aesKeyBytes)

                // Encrypt OTP key with derived key
                val encryptedOtpBytes = encryptAes(otpKey.bytes, aesKeyBytes)

                return SecureString(encryptedOtpBytes, encryptedOtpBytes.size)
            }catch (e: Exception){
                AppLogger.instance.logInfo(e.stackTraceToString())
                return null
            }
    }
    /**
     * The inverse of deriveKey: it uses the same derivation and truncation, then AES decryption.
     * Every failure is logged and returns null.
     */
    fun decryptOtpKey(encryptedOtpKey: SecureString, pin: SecureString, salt: SecureString): SecureString? {
        val encryptedBytes = encryptedOtpKey.bytes
        try{
            // Derive AES key from PIN
            val derivedKey = pbkdf2(pin.bytes, salt.bytes)
            if (derivedKey == null)
                return null
            val aesKeyBytes = derivedKey.copyOf(aesKeyBytes)

            // Decrypt OTP key with derived key
            val decryptedOtpBytes = decryptAes(encryptedBytes, aesKeyBytes)

            return SecureString(decryptedOtpBytes, decryptedOtpBytes.size)
        } catch (e: Exception) {
            AppLogger.instance.logInfo(e.stackTraceToString())
            return null
        }
    }


    private fun sha512(data: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance(sha512Algorithm)
        digest.update(data)
        return digest.digest()
    }

    /**
     * Differs from decryptOtpKey only in using pbkdf2Prehashed. It reads files written under the
     * earlier derivation.
     */
    fun decryptOtpKeyPrehashed(encryptedOtpKey: SecureString, pin: SecureString, salt: SecureString): SecureString? {
        val encryptedBytes = encryptedOtpKey.bytes
        try {
            // Derive AES key from pre-hashed PIN using PBKDF2
            val derivedKey = pbkdf2Prehashed(pin.bytes, salt.bytes)
            if (derivedKey == null) return null
            val aesKeyBytes = derivedKey.copyOf(aesKeyBytes)

            // Decrypt OTP key with derived key
            val decryptedOtpBytes = decryptAes(encryptedBytes, aesKeyBytes)
            return SecureString(decryptedOtpBytes, decryptedOtpBytes.size)
        } catch (e: Exception) {
            AppLogger.instance.logInfo(e.stackTraceToString())
            return null
        }
    }

    private fun pbkdf2Prehashed(key: ByteArray, salt: ByteArray): ByteArray {
        // The SHA-512 digest is 64 bytes. It is then decoded as UTF-8 text and fed to
        // PBKDF2-HMAC-SHA1 with 4096 iterations. Every step must stay exactly as it is, because
        // legacy files can be read only by reproducing it byte for byte.
        val hashedPin = sha512(key)
        val spec = PBEKeySpec(hashedPin.toString(Charsets.UTF_8).toCharArray(), salt, pbkdfIterations, keySizeBytes * 8)
        val factory = SecretKeyFactory.getInstance(pbkdfAlgorithm)
        val keyBytes = factory.generateSecret(spec).encoded
        return keyBytes
    }

    /**
     * The old file is re-encrypted under the same salt, so preferences need no change. The file is
     * overwritten only when both decryption and re-encryption succeed. A read failure propagates
     * to encrypt's catch.
     */
    private fun migrateLegacyKey(passcode: SecureString) {
        val keyFile = File(context.filesDir, keyFileName)
        val keyBytes = keyFile.readBytes()
        val saltBytes = preferences.otpSalt.decodeBase64()
        val encryptedKey = SecureString(keyBytes, keyBytes.size)
        val salt = SecureString(saltBytes, saltBytes.size)

        val decryptedKey = decryptOtpKeyPrehashed(encryptedKey, passcode, salt)
        if (decryptedKey != null) {
            // Re-encrypt with the current key derivation
            val reencryptedKey = deriveKey(decryptedKey, passcode, SecureString(saltBytes, saltBytes.size))
            if (reencryptedKey != null) {
                // Save the re-encrypted key
                keyFile.writeBytes(reencryptedKey.bytes)
            }
        }
        // If decryption returns null, do nothing
    }

    /**
     * Only the in-memory key is dropped; the file, salt and counter remain. After the app returns
     * to the foreground, encrypt must run again before fetchKey yields codes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onApplicationBackground() {
        otpKey?.wipe()
        otpKey = null
    }
}
