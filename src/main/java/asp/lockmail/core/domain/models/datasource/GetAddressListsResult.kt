/*
 * Holds the address lists a data source returned; the list may be null, which is distinct from
 * empty.
 */
package asp.lockmail.core.domain.models.datasource

data class GetAddressListsResult(
    val addressLists: List<AddressLists>?
)
