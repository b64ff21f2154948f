/*
 * Produces random keys, secrets, byte arrays, strings, codes and UUID strings from SecureRandom.
 * Most kinds come in two forms: one uses a default SecureRandom instance, and one uses
 * SecureRandom.getInstanceStrong(), which needs API 26. The dispatching functions pick the strong
 * form on API 26 and above and the default form below it, so callers can use them without their
 * own version check.
 */
package app.random

import android.annotation.TargetApi
import android.os.Build
import androidx.annotation.RequiresApi
import java.security.SecureRandom
import java.util.UUID
import kotlin.random.asKotlinRandom

class RandomGenerator {

    companion object {
        /**
         * Returns 32 bytes from a freshly created default SecureRandom; randomSecret32 produces
         * output of the same kind.
         */
        fun randomKey32(): ByteArray {
            val keyBytes = ByteArray(32)
            val rand = SecureRandom()
            rand.nextBytes(keyBytes)
            return keyBytes
        }

        @TargetApi(26)
        @RequiresApi(Build.VERSION_CODES.O)
        fun randomKey32Strong(): ByteArray {
            val keyBytes = ByteArray(32)
            val rand = SecureRandom.getInstanceStrong()
            rand.nextBytes(keyBytes)
            return keyBytes
        }

        /**
         * Builds a 32-character string; each character is picked from 62 letters and digits by a
         * new SecureRandom created for that character.
         */
        fun randomString(): String {
            val passwordLength = 32
            val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            return (1..passwordLength)
                .map { SecureRandom().nextInt(chars.length).let { chars[it] } }
                .joinToString("")
        }

        @TargetApi(26)
        @RequiresApi(Build.VERSION_CODES.O)
        fun randomStringStrong(): String {
            val passwordLength = 32
            val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            // Calls getInstanceStrong once per character, so each string creates 32 strong
            // instances.
            return (1..passwordLength)
                .map { SecureRandom.getInstanceStrong().nextInt(chars.length).let { chars[it] } }
                .joinToString("")
        }

        fun randomSecret32(): ByteArray {
            val secretBytes = ByteArray(32)
            val rand = SecureRandom()
            rand.nextBytes(secretBytes)
            return secretBytes
        }

        @TargetApi(26)
        @RequiresApi(Build.VERSION_CODES.O)
        fun randomSecret32Strong(): ByteArray {
            val secretBytes = ByteArray(32)
            val rand = SecureRandom.getInstanceStrong()
            rand.nextBytes(secretBytes)
            return secretBytes
        }

        /**
         * bytesCount sets the array length; zero gives an empty array and a negative count throws
         * NegativeArraySizeException.
         */
        fun randomBytes(bytesCount: Int): ByteArray {
            val secretBytes = ByteArray(bytesCount)
            val rand = SecureRandom()
            rand.nextBytes(secretBytes)
            return secretBytes
        }

        @TargetApi(26)
        @RequiresApi(Build.VERSION_CODES.O)
        fun randomBytesStrong(bytesCount: Int): ByteArray {
            val secretBytes = ByteArray(bytesCount)
            val rand = SecureRandom.getInstanceStrong()
            rand.nextBytes(secretBytes)
            return secretBytes
        }

        fun randomKey(): ByteArray {
            // Below API 26 the default SecureRandom is used, because getInstanceStrong is not
            // available there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return randomKey32()
            else
                return randomKey32Strong()
        }

        fun randomString2(): String {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return randomString()
            else
                return randomStringStrong()
        }

        fun randomSecret(): ByteArray {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return randomSecret32()
            else
                return randomSecret32Strong()
        }

        /**
         * Builds a 16-character code from 34 characters: the uppercase letters without O and the
         * digits 1 to 9, so neither O nor 0 appears.
         */
        fun randomCode(): String {
            val passwordLength = 16
            val chars = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789"
            val rand = SecureRandom().asKotlinRandom()
            return (0 until passwordLength).map { chars.random(rand) }.joinToString("")
        }

        fun randomBytesCompat(bytesCount: Int): ByteArray {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return randomBytes(bytesCount)
            else
                return randomBytesStrong(bytesCount)
        }

        fun randomUuid() : String {
            return java.util.UUID.randomUUID().toString()
        }

    }

}
