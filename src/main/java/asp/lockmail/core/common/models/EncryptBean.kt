/*
 * Holds plaintext bytes, sender, receivers, current keys and receiver public keys together.
 */
package asp.lockmail.core.common.models

data class EncryptBean(
    var clearData: ByteArray,
    var senderAddress: String,
    var receivers: List<String>,
    var currentKeys: Keys,
    var receiverPublicKeys: List<String>
)
