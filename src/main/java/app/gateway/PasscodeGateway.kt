/*
 * Derives database keys from a passcode and passes keys, or null, to DbKeyProvider.wipeKey.
 */
package app.gateway

import app.keystore.DbKeyProvider
import asp.lockmail.core.common.models.SecureString

class PasscodeGateway(
    private val dataSource: DbKeyProvider,
) {
    /**
     * clearKeystore and saveKey both call wipeKey: clearKeystore passes null and saveKey passes
     * the given key.
     */
    fun clearKeystore() = dataSource.wipeKey(null)

    /**
     * Uses generateDbKeyChecked where encryptDatabaseKey uses generateDbKey; the arguments match,
     * and null passes through.
     */
    fun derivePasscodeKey(
        passcode: SecureString,
        preserveServerDBKey: Boolean,
    ): SecureString? = dataSource.generateDbKeyChecked(passcode, preserveServerDBKey)

    fun encryptDatabaseKey(
        passcode: SecureString,
        preserveServerDBKey: Boolean,
    ): SecureString? = dataSource.generateDbKey(passcode, preserveServerDBKey)

    fun saveKey(secureString: SecureString) = dataSource.wipeKey(secureString)
}
