/*
 * Holds a key's id, its private and public bytes, and its passphrase.
 */
package asp.lockmail.core.common.models

data class ArmoredKeyPair(
    var keyId: Long,
    var `private`: ByteArray,
    var `public`: ByteArray,
    var passphrase: String
)
