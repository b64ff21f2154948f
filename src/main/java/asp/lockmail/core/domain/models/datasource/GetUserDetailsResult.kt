/*
 * Wraps users as address book items; unlike the sibling results, this list is never null.
 */
package asp.lockmail.core.domain.models.datasource

data class GetUserDetailsResult(
    val users: List<AddressBookItem>
)
