/*
 * Declares derivation of a database key from a SecureString passcode, a checked variant of that
 * derivation, and wiping of a key.
 */
package app.keystore

import asp.lockmail.core.common.models.SecureString

interface DbKeyProvider {

    fun generateDbKey(
        passcode: SecureString,
        preserveServerDBKey: Boolean
    ): SecureString?

    fun wipeKey(key: SecureString?)

    /**
     * Defaults preserveServerDBKey to false, whereas generateDbKey requires it.
     */
    fun generateDbKeyChecked(passcode: SecureString, preserveServerDBKey: Boolean = false): SecureString?
}
