/*
 * An OkHttp interceptor that sends every request over HTTPS to the client API host and port
 * currently saved in preferences.
 */
package asp.lockmail.framework.abs.dns

import asp.lockmail.framework.preferences.LockmailPreferences
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor(private val preferences: LockmailPreferences,
                               private val defaultHost: String, private val defaultPort: Int
) : Interceptor {

    /**
     * Marked volatile so that writes from other threads are visible.
     */
    @Volatile
    private var host: String = preferences.clientAPIHostname
    @Volatile
    private var port: Int = preferences.clientAPIPort

    override fun intercept(chain: Interceptor.Chain): Response {
        // Preferences are read again for each request, so saved changes apply on the next call,
        // and values set through setHost or setPort are replaced here.
        host = preferences.clientAPIHostname
        port = preferences.clientAPIPort
        Pair(host, port).apply {
            // Only the scheme, host and port change; the path and query are kept.
            val newUrl = chain.request().url.newBuilder().scheme("https").host(first).port(second).build()
            val newRequest = chain.request().newBuilder().url(newUrl).build()
            return chain.proceed(newRequest)
        }
    }

    fun setHost(host: String) {
        this.host = host
    }

    fun setPort(port: Int) {
        this.port = port
    }
}
