/*
 * Immutable contact record of address, first and last name, and a nullable title.
 */
package asp.lockmail.core.domain.models.datasource

data class AddressEntryResult(
    val address: String,
    val firstName: String,
    val lastName: String,
    val title: String?
)
