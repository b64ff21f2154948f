package app.util2

import asp.lockmail.core.domain.models.datasource.AddressBookItem

/**
 * The full name of an address-book entry (title, first name, last name); without any, its address.
 */
fun fullName(item: AddressBookItem): String =
    listOf(item.title, item.firstName, item.lastName).filterNot { it.isNullOrBlank() }.joinToString(" ")
        .ifEmpty { item.address }
