/*
 * Turns a response record into an AddressBookItem, copying the text fields unchanged and wrapping
 * the raw state integer as a flag set.
 */
package asp.lockmail.core.domain.models

import asp.lockmail.core.domain.models.datasource.AddressBookItem

fun AddressBookItemResponse.toAddressBookItem(): AddressBookItem = AddressBookItem(
    title = title,
    firstName = firstName,
    lastName = lastName,
    address = address,
    state = AddressBookItemFlag(state)
)
