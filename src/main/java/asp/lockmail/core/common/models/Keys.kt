/*
 * Key record tied to profileId; id, certificate and passphrase may be null.
 */
package asp.lockmail.core.common.models

data class Keys(
    val id: Long?,
    val keyId: String,
    val privateKey: String,
    var certificate: String?,
    val profileId: Long,
    var passphrase: String?
)
