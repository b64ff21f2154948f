/*
 * Pairs a key identifier with its public key, both held as non-null strings.
 */
package asp.lockmail.core.domain.models.datasource

data class KeyEntryResult(
    val keyId: String,
    val publicKey: String
)
