/*
 * Holds an account's contact details as non-null fields; only title may be null, and licenseEnd is
 * a java.util.Date.
 */
package asp.lockmail.core.domain.models.datasource

import java.util.Date

data class GetOwnContactDetailsResult(
    val accountId: Long,
    val username: String,
    val firstName: String,
    val lastName: String,
    val title: String?,
    val licenseEnd: Date,
    val maskedAddress: String
)
