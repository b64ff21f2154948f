/*
 * Holds a key id, a public key and a nullable revoked string.
 */
package asp.lockmail.core.domain.models.datasource

data class Certificate( val keyId: String, val publicKey: String, val revoked: String?)
