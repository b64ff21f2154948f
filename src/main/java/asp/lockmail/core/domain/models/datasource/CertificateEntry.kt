/*
 * Wraps a single public key string as an immutable value.
 */
package asp.lockmail.core.domain.models.datasource

data class CertificateEntry(val publicKey: String)
