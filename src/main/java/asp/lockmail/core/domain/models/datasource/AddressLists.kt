/*
 * Groups AddressBookItem entries under an integer list id and a name.
 */
package asp.lockmail.core.domain.models.datasource

data class AddressLists(val listId: Int, val name: String, val addresses: List<AddressBookItem>)
