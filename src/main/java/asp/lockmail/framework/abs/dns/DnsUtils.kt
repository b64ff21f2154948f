/*
 * Resolves the host and port for a mail domain's IMAP, SMTP or client API server through SRV
 * lookups. The three public queries all delegate to queryDNS, which falls back to the data
 * source's defaults for that server type.
 */
package asp.lockmail.framework.abs.dns

import android.util.Pair
import asp.lockmail.framework.abs.api.ServerTypeDataSource

class DnsUtils(private val service: DnsService,
               private val dataSource: ServerTypeDataSource) {

    private suspend fun queryDNS(domain: String, type: ServerType): Pair<String, Int> {
        // For IMAP and domain example.com the query is "_imap._tcp.example.com".
        val query = "${type.value}._tcp.$domain"
        return when(val result = service.queryDNS(query)) {
            is DnsResult.Success -> if (result.data.hostname.isEmpty())
                Pair(dataSource.defaultHost(type), dataSource.defaultPort(type))
                else Pair(result.data.hostname, result.data.port)
            is DnsResult.Error -> Pair(dataSource.defaultHost(type), dataSource.defaultPort(type))
        }
    }

    suspend fun queryClientApi(domain: String): Pair<String, Int> {
        return queryDNS(domain, ServerType.CLIENTAPI)
    }

    suspend fun queryIMAP(domain: String): Pair<String, Int> {
        return queryDNS(domain, ServerType.IMAP)
    }

    suspend fun querySMTP(domain: String): Pair<String, Int> {
        return queryDNS(domain, ServerType.SMTP)
    }
}
