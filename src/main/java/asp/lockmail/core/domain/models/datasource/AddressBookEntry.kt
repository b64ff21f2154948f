/*
 * Immutable address-book contact record with a Long version and a nullable title.
 */
package asp.lockmail.core.domain.models.datasource

data class AddressBookEntry(
    val version: Long,
    val address: String,
    val firstName: String,
    val lastName: String,
    val title: String?
)
