/*
 * Holds the list id after a save, as a nullable Int rather than a Long.
 */
package asp.lockmail.core.domain.models.datasource

data class SaveAddressListResult(
    val listId: Int?
)
