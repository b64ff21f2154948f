/*
 * Reply holding only a return code, checked through its ReturnCode tag.
 */
package asp.lockmail.framework.abs.validation

data class UpdateAddressListResponse(
    @ReturnCode val rc: Int
)
