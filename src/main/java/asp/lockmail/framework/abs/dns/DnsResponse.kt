/*
 * Hostname and port pair returned by a successful DnsService.queryDNS lookup.
 */
package asp.lockmail.framework.abs.dns

data class DnsResponse(val hostname: String, val port: Int)
