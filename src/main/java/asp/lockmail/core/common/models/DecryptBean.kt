/*
 * Groups ciphertext with its sender, the keys to try and the sender's public keys.
 */
package asp.lockmail.core.common.models

data class DecryptBean (
    var encryptedData: ByteArray,
    var sender: String,
    var keys: List<Keys>,
    var senderPublicKey: List<String>
)
