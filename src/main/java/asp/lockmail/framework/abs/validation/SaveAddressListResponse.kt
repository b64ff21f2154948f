/*
 * Address list save reply holding a return code and a nullable list id.
 */
package asp.lockmail.framework.abs.validation

data class SaveAddressListResponse(
    @ReturnCode
    val rc: Int,
    @ListId
    val listId: Int?,
)
