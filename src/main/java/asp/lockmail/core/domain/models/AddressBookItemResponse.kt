/*
 * Address book entry as received, with state kept as the raw flag bit mask.
 */
package asp.lockmail.core.domain.models

data class AddressBookItemResponse(
    val title: String?,
    val firstName: String,
    val lastName: String,
    val address: String,
    val state: Int
)
