/*
 * Address-book contact with nullable title, paired with an AddressBookItemFlag state value.
 */
package asp.lockmail.core.domain.models.datasource

import asp.lockmail.core.domain.models.AddressBookItemFlag

data class AddressBookItem(
    val title: String?,
    val firstName: String,
    val lastName: String,
    val address: String,
    val state: AddressBookItemFlag
)
