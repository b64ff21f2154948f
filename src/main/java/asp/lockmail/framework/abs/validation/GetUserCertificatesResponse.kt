/*
 * Response pairing an annotated return code with a list of user certificates.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.domain.models.datasource.UserCertificate

data class GetUserCertificatesResponse(
    @field:ReturnCode val rc: Int,
    val userCertificates: List<UserCertificate>
)
