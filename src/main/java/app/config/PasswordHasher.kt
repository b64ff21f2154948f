/*
 * Runs PBKDF2 through the platform's SecretKeyFactory; if the algorithm is not available,
 * getInstance throws NoSuchAlgorithmException.
 */
package app.config

import app.keystore.KeyDeriver
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Derives a key from a secret and a salt with PBKDF2: HMAC-SHA1, 4096 rounds, 64 bytes, the
 * parameters OTPServiceImpl uses for its own keys.
 */
class PasswordHasher : KeyDeriver {
    override fun deriveKey(key: String, salt: ByteArray): ByteArray {
        // PBEKeySpec takes its length in bits: 64 * 8 = 512 bits, which gives 64 bytes from
        // encoded.
        val spec = PBEKeySpec(key.toCharArray(), salt, 4096, 64 * 8)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
    }
}
