/*
 * Wraps a single address string that the Email annotation checks.
 */
package asp.lockmail.framework.abs.validation

data class EmailAddressEntry ( @Email val address: String )
