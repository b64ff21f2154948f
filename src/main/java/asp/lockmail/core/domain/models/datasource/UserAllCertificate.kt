/*
 * Groups one address with its certificates; the certificate list may be null.
 */
package asp.lockmail.core.domain.models.datasource

data class UserAllCertificate(
    val address: String,
    val certificates: List<Certificate>?
)
