/*
 * Response pairing an annotated return code with the list of all user certificates.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.domain.models.datasource.UserAllCertificate

data class GetUserAllCertificatesResponse(@field:ReturnCode val rc: Int, val userCertificates: List<UserAllCertificate>)
