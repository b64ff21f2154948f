/*
 * The Retrofit service is built on first access and then reused, so the providers' pins, root
 * certificates and client certificates are read once, when createClient runs inside that lazy
 * block. createClient joins pinning from providers that are also CertificatePinner, a trust
 * manager limited to the providers' roots, and key managers holding their client certificates.
 */
package asp.lockmail.framework.abs.impl

import app.quavalix.CertificatePinner
import app.quavalix.CertificateSource
import asp.lockmail.framework.abs.api.ABSServiceConfig
import asp.lockmail.framework.abs.api.ServerTypeDataSource
import asp.lockmail.framework.abs.dns.HostSelectionInterceptor
import asp.lockmail.framework.abs.dns.ServerType
import asp.lockmail.framework.abs.services.ABSServerService
import asp.lockmail.framework.abs.services.ABSServerServiceClient
import asp.lockmail.framework.preferences.LockmailPreferences
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Builds the Retrofit client of the account server. The base URL is the "abs_url" setting (a
 * system property) or the configured default; HostSelectionInterceptor then puts the client API
 * host and port from the preferences on every request. TLS trusts only the root CAs of the
 * certificate sources, pins each source's host to its pin, and offers the sources' client
 * certificates (the server's list of accepted issuers picks one).
 */
class ABSServerServiceClientImpl(
    private val preferences: LockmailPreferences,
    private val config: ABSServiceConfig,
    private val providers: List<CertificateSource>,
    private val serverTypes: ServerTypeDataSource
) : ABSServerServiceClient {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still build one client;
     * the system property is read only at that moment.
     */
    override val service: ABSServerService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(config.absUrlKey()) ?: config.defaultAbsUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(createClient())
            .build()
            .create(ABSServerService::class.java)
    }

    private fun createClient(): OkHttpClient {
        val pinner = okhttp3.CertificatePinner.Builder()
        // A provider is pinned only when it is also a CertificatePinner with a hostname and
        // returns a pin; other providers still give roots and client certificates.
        providers.forEach { provider ->
            val host = (provider as? CertificatePinner)?.hostname
            val pin = provider.getPin()
            if (host != null && pin != null) pinner.add(host, pin)
        }
        val trustManager = trustManager()
        val sslContext = SSLContext.getInstance("TLS")
        // The key managers and the single trust manager go into one SSLContext; the null random
        // source leaves the platform default.
        sslContext.init(keyManagers(), arrayOf(trustManager), null)
        // The host-selection interceptor is an application interceptor, so it changes the request
        // before a connection is made, and the pins are checked against the host actually
        // contacted.
        return OkHttpClient.Builder()
            .addInterceptor(HostSelectionInterceptor(preferences,
                serverTypes.defaultHost(ServerType.CLIENTAPI), serverTypes.defaultPort(ServerType.CLIENTAPI)))
            .certificatePinner(pinner.build())
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Trusts the sources' root CAs and nothing else; an entry that is no certificate (the
     * zero-filled flavours) is skipped.
     */
    private fun trustManager(): X509TrustManager {
        // load(null, null) turns the fresh key store into an empty one, which setCertificateEntry
        // requires.
        val roots = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        val factory = CertificateFactory.getInstance("X.509")
        // The index runs over the flattened pins of all providers, so the aliases root0, root1 and
        // so on never collide between providers.
        providers.flatMap { it.getPins() }.forEachIndexed { index, der ->
            runCatching { factory.generateCertificate(ByteArrayInputStream(der)) }
                .onSuccess { roots.setCertificateEntry("root$index", it) }
        }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Initialised with this store alone, the manager does not trust the platform's CA list.
        tmf.init(roots)
        return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * The client certificates (PKCS#12, password decrypted by the source) in one key store; a
     * source whose certificate or password does not open is left out.
     */
    private fun keyManagers(): Array<javax.net.ssl.KeyManager> {
        // The key store lives only in memory; this password only has to match between setKeyEntry
        // and kmf.init, so a random one per build does.
        val password = UUID.randomUUID().toString().toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        providers.forEachIndexed { index, provider ->
            runCatching {
                // A provider without a client certificate leaves only this runCatching block, and
                // the loop goes on with the next provider.
                val clientCertificate = provider.getClientCertificate() ?: return@runCatching
                val p12 = KeyStore.getInstance("PKCS12")
                p12.load(ByteArrayInputStream(clientCertificate.getCertificate()), clientCertificate.getPassword())
                // Only key entries are copied; the client prefix with the provider index keeps
                // equal aliases from different providers apart.
                p12.aliases().toList().filter { p12.isKeyEntry(it) }.forEach { alias ->
                    store.setKeyEntry("client$index-$alias", p12.getKey(alias, clientCertificate.getPassword()),
                        password, p12.getCertificateChain(alias))
                }
            }
        }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        // When no source opened, the store stays empty and no client certificate is offered.
        kmf.init(store, password)
        return kmf.keyManagers
    }
}
