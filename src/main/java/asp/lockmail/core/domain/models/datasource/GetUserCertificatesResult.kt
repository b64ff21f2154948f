/*
 * Wraps address and certificate pairs, one certificate each; the list itself may be null.
 */
package asp.lockmail.core.domain.models.datasource

data class GetUserCertificatesResult(
    val userCertificates: List<UserCertificate>?
)
