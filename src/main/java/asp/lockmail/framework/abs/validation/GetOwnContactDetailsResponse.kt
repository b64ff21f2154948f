/*
 * Carries an account's contact details with a result code, including a license end date and a
 * masked address.
 */
package asp.lockmail.framework.abs.validation

import java.util.Date

data class GetOwnContactDetailsResponse(
        @ReturnCode val rc: Int,
        @AccountId val accountId: Long,
        @Email val username: String,
        @Name val firstName: String,
        @Name val lastName: String,
        @Name val title: String?,
        val licenseEnd: Date,
        @Email val maskedAddress: String
)
