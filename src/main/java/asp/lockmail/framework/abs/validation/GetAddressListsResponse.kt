/*
 * Reply with a return code and address lists that may be null.
 */
package asp.lockmail.framework.abs.validation

data class GetAddressListsResponse (
        @ReturnCode val rc: Int,
        val addressLists: List<AddressListEntry>?)
