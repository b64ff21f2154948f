/*
 * Contact record carrying one key id and public key; title and state are nullable strings.
 */
package asp.lockmail.core.domain.models.datasource

data class AddressListEntryResult(
    val address: String,
    val keyId: String,
    val publicKey: String,
    val firstName: String,
    val lastName: String,
    val title: String?,
    val state: String?
)
