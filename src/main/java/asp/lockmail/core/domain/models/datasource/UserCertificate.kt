/*
 * Pairs an address with exactly one non-null certificate, unlike UserAllCertificate's nullable
 * list.
 */
package asp.lockmail.core.domain.models.datasource

data class UserCertificate(
    val address: String,
    val certificate: Certificate
)
