/*
 * Retrofit endpoints for a DNS-over-HTTPS JSON resolver; both methods call GET /dns-query and
 * differ only in the default record type.
 */
package asp.lockmail.framework.abs.dns

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DnsApiService {
    /**
     * With encoded = true, Retrofit does not URL-encode the name, so callers must pass it already
     * encoded.
     */
    @GET("/dns-query")
    suspend fun queryDNS(
        @Query("name", encoded = true) name: String,
        @Query("type") type: String = "SRV"
    ): Response<DOHResponse>

    @GET("/dns-query")
    suspend fun queryTXT(
        @Query("name", encoded = true) name: String,
        @Query("type") type: String = "TXT"
    ): Response<DOHResponse>
}
