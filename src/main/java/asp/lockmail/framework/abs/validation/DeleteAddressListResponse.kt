/*
 * Reply to an address-list deletion, carrying only a return code.
 */
package asp.lockmail.framework.abs.validation

data class DeleteAddressListResponse (
    @ReturnCode val rc: Int)
