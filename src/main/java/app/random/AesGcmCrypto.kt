/*
 * Encrypts and decrypts bytes with AES-GCM, either under a raw key or under a key derived from a
 * password by the sodium password hash. Raw-key output is a 12-byte random nonce followed by
 * cipher text with a 16-byte tag. The password form prepends a 16-byte salt and Base64-encodes the
 * whole. Each decrypt function slices at the same offsets its encrypt counterpart writes, so the
 * layouts and hash parameters must change together.
 */
package app.random

import app.encoding.encodeBase64
import app.util2.decodeBase64
import com.ralvetro.opaque.PWHashParamsType
import com.ralvetro.opaque.PWHashParamsValue
import com.ralvetro.opaque.SodiumService
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmCrypto {
    companion object {
        private fun generateNonce(): ByteArray {
            // 12 bytes is the nonce size GCM uses directly, and decryptAesGcm reads exactly the
            // first 12 bytes back.
            val nonce = ByteArray(12)
            val random = SecureRandom()

            random.nextBytes(nonce)

            return nonce
        }

        fun encryptAesGcm(data: ByteArray, key: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val sKey = SecretKeySpec(key, "AES")
            val nonce = generateNonce()
            // A 128-bit tag is appended to the cipher text, and doFinal on decryption throws if
            // the data or key do not match it.
            cipher.init(Cipher.ENCRYPT_MODE, sKey, GCMParameterSpec(128, nonce))
            val cipherText = cipher.doFinal(data)

            // The nonce is prepended so decryption can recover it
            return nonce + cipherText
        }

        fun encryptWithPassword(service: SodiumService, masterKey: ByteArray, key: String): String {
            // A fresh salt on each call means encrypting the same master key twice gives different
            // output.
            val salt = RandomGenerator.randomBytes(16)

            val opslimit = service.getParams(PWHashParamsType.OPS, PWHashParamsValue.INTERACTIVE)
            val memlimit = service.getParams(PWHashParamsType.MEM, PWHashParamsValue.INTERACTIVE)
            val alg = service.getParams(PWHashParamsType.ALG, PWHashParamsValue.DEFAULTALG)

            // Derives a 32-byte key, AES-256, from the password and salt; decryptWithPassword must
            // request the same length and parameters.
            val conversionKey = service.pwhash(
                32,
                key,
                salt,
                opslimit,
                memlimit,
                alg
            )

            val encrypted = encryptAesGcm(masterKey, conversionKey)

            // Layout: 16-byte salt followed by nonce and cipher text
            val toReturn = salt + encrypted

            return toReturn.encodeBase64()
        }

        fun decryptAesGcm(data: ByteArray, key: ByteArray): ByteArray {
            // Input shorter than 12 bytes cannot hold a nonce, and sliceArray then throws.
            val nonce: ByteArray = data.sliceArray(IntRange(0, 11))
            val cipherText: ByteArray = data.sliceArray(IntRange(12, data.size - 1))

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val sKey = SecretKeySpec(key, "AES")

            cipher.init(Cipher.DECRYPT_MODE, sKey, GCMParameterSpec(128, nonce))

            return cipher.doFinal(cipherText)
        }

        fun decryptWithPassword(service: SodiumService, encrypted: String, key: String): ByteArray {
            val decoded = encrypted.decodeBase64()

            // For example, 60 decoded bytes split into 16 salt bytes and 44 bytes, of which 12 are
            // nonce and 16 are tag, leaving 16 bytes of data.
            val salt: ByteArray = decoded.sliceArray(IntRange(0, 15))
            val cipherText: ByteArray = decoded.sliceArray(IntRange(16, decoded.size - 1))

            val opslimit = service.getParams(PWHashParamsType.OPS, PWHashParamsValue.INTERACTIVE)
            val memlimit = service.getParams(PWHashParamsType.MEM, PWHashParamsValue.INTERACTIVE)
            val alg = service.getParams(PWHashParamsType.ALG, PWHashParamsValue.DEFAULTALG)

            val hashed = service.pwhash(
                32,
                key,
                salt,
                opslimit,
                memlimit,
                alg
            )

            return decryptAesGcm(cipherText, hashed)
        }
    }
}
