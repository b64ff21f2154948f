/*
 * Suspending DNS lookups whose results come wrapped in DnsResult, either a host/port pair or a TXT
 * reply.
 */
package asp.lockmail.framework.abs.dns

interface DnsService {
    suspend fun queryDNS(query: String): DnsResult<DnsResponse>
    suspend fun queryTXT(domain: String, key: String): DnsResult<TxtResponse>
}
