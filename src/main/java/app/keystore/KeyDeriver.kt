/*
 * Turns a string key and a salt into raw key bytes.
 */
package app.keystore

interface KeyDeriver {
    fun deriveKey(key: String, salt: ByteArray): ByteArray
}
