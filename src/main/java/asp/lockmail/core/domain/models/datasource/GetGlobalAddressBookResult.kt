/*
 * Carries address book changes: added addresses, removed entries as Long values, and the new
 * version number.
 */
package asp.lockmail.core.domain.models.datasource

import asp.lockmail.core.domain.models.EmailAddress

data class GetGlobalAddressBookResult(
    val added: List<EmailAddress>,
    val removed: List<Long>,
    val newVersion: Long
)
