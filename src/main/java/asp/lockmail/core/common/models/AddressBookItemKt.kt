package asp.lockmail.core.common.models

import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.datasource.AddressBookItem

/**
 * An address-book entry as a stored address: its names, title and state flags.
 */
fun AddressBookItem.toEmailAddress(): EmailAddress =
    EmailAddress(null, address, firstName, lastName, title, state)
