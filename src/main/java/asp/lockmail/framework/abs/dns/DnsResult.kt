/*
 * Outcome of a lookup: either Success holding a non-null value or Error holding the exception.
 */
package asp.lockmail.framework.abs.dns

sealed class DnsResult<out T> {
    data class Success<T : Any>(val data: T) : DnsResult<T>()
    data class Error(val exception: Exception) : DnsResult<Nothing>()
}
