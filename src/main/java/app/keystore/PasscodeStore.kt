/*
 * Holds the app passcode as a SecureString, with calls to read, save (optionally resetting the
 * keystore), change, clear and verify a candidate.
 */
package app.keystore

import asp.lockmail.core.common.models.SecureString

interface PasscodeStore {
    fun getPasscode(): SecureString?
    fun savePasscode(passcode: SecureString?, resetKeystore: Boolean = false)
    suspend fun changePasscode(newPasscode: SecureString)
    fun clearPasscode()
    fun verifyPasscode(passcode: SecureString): Boolean
}
