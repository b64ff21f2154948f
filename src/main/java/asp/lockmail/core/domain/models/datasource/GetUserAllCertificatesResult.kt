/*
 * Wraps certificate groups keyed by address; the whole list may be null rather than empty.
 */
package asp.lockmail.core.domain.models.datasource

data class GetUserAllCertificatesResult(
    val certificates: List<UserAllCertificate>?
)
