package app.crypto

import asp.lockmail.core.common.models.SecureString

/**
 * API to complete the generation, and use of the passcode.
 */
interface PasscodeManager {
    /** The one-time code key the account server issued; [store] keeps it under the passcode. */
    var otpKey: SecureString?

    /**
     * Use the provided inputs to generate a key.
     * @param otpKey OTP key
     * @param pin user PIN input
     * @param salt user salt
     * @return generated encryption key
     */
    fun deriveKey(otpKey: SecureString, pin: SecureString, salt: SecureString): SecureString?

    /**
     * Stores the passcode.
     * @param passcode unencrypted passcode
     */
    fun store(passcode: SecureString)

    /**
     * Unlocks the passcode.
     */
    fun unlock()

    /**
     * Encrypts the passcode.
     * @param passcode passcode to encrypt
     */
    fun encrypt(passcode: SecureString): SecureString?

    /**
     * Locks the passcode.
     */
    fun lock()

    /**
     * Clears the stored data.
     */
    fun clear()

    /**
     * Fetch the passcode for use in the app
     */
    suspend fun fetchKey(): String?
}
