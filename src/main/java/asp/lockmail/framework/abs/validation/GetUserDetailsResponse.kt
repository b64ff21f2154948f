/*
 * Details response with an annotated return code and a users list that may be null.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.domain.models.AddressBookItemResponse

data class GetUserDetailsResponse(
    @field:ReturnCode val rc: Int,
    val users: List<AddressBookItemResponse>?
)
