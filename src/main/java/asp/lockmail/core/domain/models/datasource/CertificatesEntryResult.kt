/*
 * Contact record with a nullable KeyEntryResult list; title and state may also be null.
 */
package asp.lockmail.core.domain.models.datasource

data class CertificatesEntryResult(
    val address: String,
    val firstName: String,
    val lastName: String,
    val title: String?,
    val state: String?,
    val certificates: List<KeyEntryResult>?
)
