/*
 * Named address list whose ListId and ListName are validated, while its nullable addresses list
 * carries no annotation.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.domain.models.AddressBookItemResponse

data class AddressListEntry(

    @field:ListId
    val listId: Int,

    @field:ListName
    val name: String,

    val addresses: List<AddressBookItemResponse>?

)
