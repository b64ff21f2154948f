package app.crypto

import asp.lockmail.core.common.models.EncryptedData

/**
 * API to encrypt and decrypt byte arrays.
 */
interface CryptoService {
    /**
     * Encrypts the given data.
     * @param data bytes to encrypt
     * @param key key bytes
     * @return encrypted data
     */
    fun encrypt(data: ByteArray, key: ByteArray?): EncryptedData?

    /**
     * Decrypts the given encrypted data
     * @param data encrypted data
     * @return unencrypted data
     */
    fun decrypt(data: EncryptedData): ByteArray?

    /**
     * Locks the crypto service
     */
    fun lock()

    /**
     * Whether the encryption service is enabled
     */
    fun isEnabled(): Boolean

    /**
     * Sets number of seconds to wait for passcode entry until auto lock
     * @param secs number of seconds to wait before auto locking
     */
    fun setAutoLockSeconds(secs: Int)
}
