/*
 * Wraps a single address string that the Email annotation checks.
 */
package asp.lockmail.framework.abs.validation

data class AddressRequestEntry(

    @field:Email
    val address: String

)
