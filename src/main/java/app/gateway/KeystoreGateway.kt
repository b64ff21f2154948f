/*
 * Forwards passcode set, read, save, verify and clear calls to PasscodeStore; only setPasscode
 * suspends.
 */
package app.gateway

import app.keystore.PasscodeStore
import asp.lockmail.core.common.models.SecureString

class KeystoreGateway(
    private val dataSource: PasscodeStore,
) {
    suspend fun setPasscode(passcode: SecureString) = dataSource.changePasscode(passcode)

    fun getPasscode(): SecureString? = dataSource.getPasscode()

    /**
     * resetPasscode accepts null and calls the one-argument savePasscode. changePasscode calls
     * savePasscode with the resetKeystore flag, not the store's changePasscode, which setPasscode
     * uses.
     */
    fun resetPasscode(passcode: SecureString?) = dataSource.savePasscode(passcode)

    fun changePasscode(
        passcode: SecureString,
        resetKeystore: Boolean,
    ) = dataSource.savePasscode(passcode, resetKeystore)

    fun verifyPasscode(passcode: SecureString): Boolean = dataSource.verifyPasscode(passcode)

    fun lockKeystore() = dataSource.clearPasscode()
}
