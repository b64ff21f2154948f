/*
 * Key entry pairing a key id with a public key string marked as Base64.
 */
package asp.lockmail.framework.abs.validation

data class KeyEntry(
    val keyId: String,
    @field:Base64 val publicKey: String
)
