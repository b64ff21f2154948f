/*
 * Turns DNS API responses into DnsResult values: queryDNS reads the first answer of an SRV lookup
 * as a hostname and port, and queryTXT extracts a key's value from a TXT answer. HTTP error bodies
 * become DnsResult.Error, as do IOExceptions in queryDNS.
 */
package asp.lockmail.framework.abs.dns

import java.io.IOException

class DnsServiceImpl(val apiService: DnsApiService): DnsService {
    override suspend fun queryDNS(query: String): DnsResult<DnsResponse> {
        val response = try {
            apiService.queryDNS(query)
        } catch (e: IOException) {
            return DnsResult.Error(DnsException(e.message.orEmpty()))
        }
        if (response.isSuccessful) {
            // SRV record data: priority weight port target
            val srv = response.body()?.Answer?.firstOrNull()?.data?.split(" ")
            // The trailing dot is removed, so "10 5 993 mail.example.com." gives host
            // "mail.example.com" and port 993; with no answer the host is empty, which DnsUtils
            // treats as a miss.
            val hostname = srv?.get(3)?.replace("""\.$""".toRegex(), "") ?: ""
            val port = srv?.get(2)?.toInt() ?: 0
            return DnsResult.Success(DnsResponse(hostname, port))
        } else {
            val errorMessage = response.errorBody()?.string().orEmpty()
            return DnsResult.Error(DnsException(errorMessage))
        }
    }

    override suspend fun queryTXT(domain: String, key: String): DnsResult<TxtResponse> {
        val response =  apiService.queryTXT(domain)
        if (response.isSuccessful) {
            // The first answer containing the key anywhere in its text is chosen.
            val srv = response.body()?.Answer?.find { it.data.contains(key) }
            // With key "v", the data "\"v=abc\"" becomes "abc"; with no match the result is an
            // empty string.
            val description = srv?.data?.replace(key + "=", "")?.replace("\"","")
            return DnsResult.Success(TxtResponse(description.orEmpty()))
        } else {
            val errorMessage = response.errorBody()?.string().orEmpty()
            return DnsResult.Error(DnsException(errorMessage))
        }
    }
}
