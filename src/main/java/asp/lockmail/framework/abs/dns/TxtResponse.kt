/*
 * Holds the value extracted from a matching TXT record.
 */
package asp.lockmail.framework.abs.dns

data class TxtResponse(val data: String)
