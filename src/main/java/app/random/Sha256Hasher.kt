/*
 * Returns the 32-byte SHA-256 digest of the given bytes, using a new MessageDigest on each call.
 */
package app.random

import java.security.MessageDigest

class Sha256Hasher {
    companion object {
        fun sha256(data: ByteArray): ByteArray {
            val algorithm: String = "SHA-256"

            val digest = MessageDigest.getInstance(algorithm)
            return digest.digest(data)
        }
    }
}
