/*
 * STAND-IN, not app code: the account server ("ABS") the app talks to, which cannot be had here.
 * An HTTPS server on a loopback port (JDK com.sun.net.httpserver; server certificate signed by
 * the stand-in CA that the app's test CertificateSource flavour, app.core.LockmailApi, pins; it
 * asks for the app's client certificate) serving the client API POST endpoints with JSON, and a
 * plain HTTP port answering the DNS-over-HTTPS SRV/TXT queries (point the app at it with the
 * system property doh_url = dohUrl). It answers from the request and its own memory: accounts by
 * e-mail, devices, issued codes (printed in its log), continuation tokens, profiles, address lists,
 * and the certificates it makes from the app's CSR (its OpenPGP public key) by certifying the key's
 * user ID with its own OpenPGP CA key, whose public half the app's test flavour holds as PgpCA.
 * It is a licence server too and always refuses: authenticateuser (v1, v2) ends with
 * INVALID_LICENSE after the account checks, no address-book entry has the licence flag, and the
 * licence end date lies in the past. Nothing switches that off.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsParameters
import com.sun.net.httpserver.HttpsServer
import org.bouncycastle.crypto.generators.Ed25519KeyPairGenerator
import org.bouncycastle.crypto.params.Ed25519KeyGenerationParameters
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.pgpainless.PGPainless
import org.pgpainless.key.protection.SecretKeyRingProtector
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class AccountServerStandIn : AutoCloseable {
    /** The return codes, as the app's ABSErrors numbers them. */
    object Rc {
        const val OK = 0; const val VALIDATION_ERROR = 100; const val INVALID_USER = 200
        const val INVALID_VALIDATION_TOKEN = 202; const val INVALID_RECOVERY_CODE = 203
        const val INVALID_DEVICE = 205; const val CUSTOMER_IS_BANNED = 300; const val CUSTOMER_IS_BLOCKED = 301
        const val DEVICE_IS_ROOTED = 302; const val NEED_EULA_CONSENT = 303; const val PASSWORD_NEEDED = 304
        const val INVALID_LICENSE = 305
    }

    class Account(val id: Long, val email: String) {
        val pendingCodes = mutableMapOf<String, String>()   // device -> verification code
        val devices = mutableSetOf<String>()               // activated (verified) devices
        var continuationToken: String? = null
        var authenticator: String? = null
        var recoveryAuthenticator: String? = null
        var profile: String? = null
        var masterKey: String? = null
        var recoveryKey: String? = null
        var certificate: String? = null
        val dbKey: String = b64(random(32))
        var eulaVersion: Long? = null
        // the account states a gate screen shows; a test or try sets them itself
        var banned = false; var blocked = false; var rooted = false; var needsEula = false; var needsPassword = false
        val lists = mutableMapOf<Int, Pair<String, List<String>>>()
    }

    val accounts = mutableMapOf<String, Account>()
    val log = mutableListOf<String>()
    /** SRV answers by service label (_clientapi, _imap, _smtp): host and port. */
    val srv = mutableMapOf<String, Pair<String, Int>>()
    val txt = mutableMapOf<String, String>()
    private val appLinkKey = Ed25519KeyPairGenerator().run {
        init(Ed25519KeyGenerationParameters(SecureRandom())); generateKeyPair() }
    private val gson = Gson()
    private val https: HttpsServer = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val dns: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val port: Int get() = https.address.port
    val dohUrl: String get() = "http://localhost:${dns.address.port}/"

    init {
        https.httpsConfigurator = object : HttpsConfigurator(sslContext()) {
            override fun configure(params: HttpsParameters) {
                params.setSSLParameters(sslContext.defaultSSLParameters.apply { needClientAuth = true })
            }
        }
        https.createContext("/clientapi/") { exchange -> handle(exchange) }
        dns.createContext("/dns-query") { exchange -> answerDns(exchange) }
        srv["_clientapi"] = "localhost" to port
        txt["applink_key"] = b64url((appLinkKey.public as Ed25519PublicKeyParameters).encoded)
        https.start(); dns.start()
        note("listening on https://localhost:$port/ (client API) and $dohUrl (DNS over HTTPS)")
    }

    /** Signs an app link (URL-safe Base64), with the key the applink_key TXT record publishes. */
    fun signAppLink(message: String): String = Ed25519Signer().run {
        init(true, appLinkKey.private as Ed25519PrivateKeyParameters)
        val bytes = message.toByteArray(); update(bytes, 0, bytes.size); b64url(generateSignature())
    }

    override fun close() { https.stop(0); dns.stop(0) }

    private fun note(line: String) { synchronized(log) { log += line }; println("[account server stand-in] $line") }

    private fun answerDns(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val name = query["name"].orEmpty(); val type = query["type"] ?: "A"
        val answers = JsonArray()
        fun answer(code: Int, data: String) = answers.add(JsonObject().apply {
            addProperty("name", name); addProperty("type", code); addProperty("TTL", 60); addProperty("data", data) })
        if (type == "SRV") srv[name.substringBefore(".")]?.let { (host, port) -> answer(33, "0 0 $port $host.") }
        if (type == "TXT") txt.forEach { (key, value) -> answer(16, "\"$key=$value\"") }
        note("DNS $type $name -> ${answers.size()} answer(s)")
        reply(exchange, JsonObject().apply {
            addProperty("Status", 0); listOf("TC", "RD", "RA", "AD", "CD").forEach { addProperty(it, it == "RD" || it == "RA") }
            add("Question", JsonArray().apply { add(JsonObject().apply {
                addProperty("name", name); addProperty("type", if (type == "SRV") 33 else 16) }) })
            add("Answer", answers)
        })
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/clientapi/")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val request = if (body.trimStart().startsWith("{")) JsonParser.parseString(body).asJsonObject else JsonObject()
        val response = JsonObject()
        val rc = synchronized(this) { runCatching { answer(path, request, response) }.getOrElse { Rc.VALIDATION_ERROR } }
        note("POST $path -> rc=$rc")
        response.addProperty("rc", rc)
        reply(exchange, response)
    }

    private fun reply(exchange: HttpExchange, json: JsonObject) {
        val bytes = gson.toJson(json).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    /** Fills [out] and returns the rc for one endpoint. */
    private fun answer(path: String, req: JsonObject, out: JsonObject): Int {
        val device = req.str("deviceId").orEmpty()
        // calls before a session: the account by e-mail
        req.str("username")?.let { email ->
            val known = accounts[email.lowercase()]
            when (path) {
                "authentication/activatedevice" -> {
                    val account = accounts.getOrPut(email.lowercase()) { Account(accounts.size + 1000L, email) }
                    val code = (100000 + SecureRandom().nextInt(900000)).toString()
                    account.pendingCodes[device] = code
                    note("verification code for $email on device $device: $code")
                    listOf("authenticator" to account.authenticator, "profile" to account.profile,
                        "certificate" to account.certificate, "masterKey" to account.masterKey,
                        "dbKey" to account.dbKey.takeIf { account.authenticator != null })
                        .forEach { (k, v) -> out.addProperty(k, v) }
                    return Rc.OK
                }
                "authentication/verifyemail" -> {
                    if (known == null || known.pendingCodes[device] != req.str("verificationCode")) return Rc.INVALID_VALIDATION_TOKEN
                    known.pendingCodes.remove(device); known.devices += device
                    return Rc.OK
                }
            }
            if (known == null || device !in known.devices) return Rc.INVALID_USER
            out.addProperty("accountId", known.id)
            when (path) {
                "authentication/startauthentication", "authentication/startrecovery" -> {
                    known.continuationToken = UUID.randomUUID().toString()
                    out.addProperty("continuationToken", known.continuationToken)
                    out.addProperty("authenticator", if (path.endsWith("recovery")) known.recoveryAuthenticator ?: "" else known.authenticator)
                    out.addProperty("features", null as String?)
                }
                "authentication/completeauthentication" -> {
                    if (known.authenticator == null) return Rc.INVALID_USER
                    out.addProperty("maskedAddress", known.email.replaceBefore("@", known.email.take(1) + "***"))
                }
                "authentication/completerecovery" -> {
                    if (known.recoveryAuthenticator == null) return Rc.INVALID_RECOVERY_CODE
                    known.continuationToken = UUID.randomUUID().toString()
                    out.addProperty("continuationToken", known.continuationToken)
                    out.addProperty("recoveryKey", known.recoveryKey); out.addProperty("profile", known.profile)
                }
            }
            return Rc.OK
        }
        // calls with a session: the account by id, on an activated device
        val account = accounts.values.firstOrNull { it.id == req.get("accountId")?.asLong } ?: return Rc.INVALID_USER
        if (device !in account.devices) return Rc.INVALID_DEVICE
        val addresses = { list: JsonArray? -> list?.map { it.asJsonObject.str("address").orEmpty() }.orEmpty() }
        when (path) {
            "authentication/registerpassword", "authentication/registerrecoverykey" -> {
                if (req.str("continuationToken") != account.continuationToken) return Rc.INVALID_VALIDATION_TOKEN
                if (path.endsWith("password")) account.authenticator = req.str("authenticator")
                else account.recoveryAuthenticator = req.str("authenticator")
                out.addProperty("continuationToken", account.continuationToken); out.addProperty("authenticator", req.str("authenticator"))
            }
            "authentication/completeregistration", "authentication/recoveraccount" -> {
                if (req.str("continuationToken") != account.continuationToken) return Rc.INVALID_VALIDATION_TOKEN
                req.str("authenticator")?.let { account.authenticator = it }
                req.str("recoveryAuthenticator")?.let { account.recoveryAuthenticator = it }
                account.profile = req.str("profile"); account.masterKey = req.str("masterKey")
                account.recoveryKey = req.str("recoveryKey"); account.certificate = req.str("csr")?.let { certify(it) }
                account.continuationToken = null
                out.addProperty("certificate", account.certificate); out.addProperty("dbKey", account.dbKey)
                out.addProperty("authenticator", account.authenticator)
            }
            "authentication/authenticateuser", "authentication/v2/authenticateuser" -> return when {
                account.banned -> Rc.CUSTOMER_IS_BANNED
                account.blocked -> Rc.CUSTOMER_IS_BLOCKED
                account.rooted -> Rc.DEVICE_IS_ROOTED
                account.needsEula -> Rc.NEED_EULA_CONSENT
                account.needsPassword -> Rc.PASSWORD_NEEDED
                else -> Rc.INVALID_LICENSE   // a licence server that never grants one
            }
            "authentication/preauthenticateuser" -> out.addProperty("nonce", b64(random(24)))
            "authentication/v2/fetchchallenge" -> out.addProperty("challenge", b64(random(24)))
            "authentication/startsyncprofile", "authentication/startchangepassword" -> out.addProperty("authenticator", account.authenticator)
            "authentication/completesyncprofile" -> {
                account.needsPassword = false
                out.addProperty("masterKey", account.masterKey); out.addProperty("profile", account.profile)
            }
            "authentication/completechangepassword" -> {
                account.authenticator = req.str("authenticator"); account.masterKey = req.str("masterKey")
            }
            "eula/geteulabyclient" -> {
                out.addProperty("eulaVersion", 1); out.addProperty("eulaUrl", "https://localhost:$port/eula/1")
                out.addProperty("needsConsent", account.eulaVersion == null)
                out.addProperty("consentedEulaVersion", account.eulaVersion)
            }
            "eula/seteulabyclient" -> { account.eulaVersion = req.get("eulaVersion").asLong; account.needsEula = false }
            "addressbook/syncaddressbook" -> {
                val entries = accounts.values.map { entry(it) }
                out.addProperty("timestamp", System.currentTimeMillis()); out.addProperty("dataType", "base64-json/plain")
                out.addProperty("data", b64(gson.toJson(entries).toByteArray()))
            }
            "addressbook/saveaddresslist" -> {
                val id = (account.lists.keys.maxOrNull() ?: 0) + 1
                account.lists[id] = req.str("name").orEmpty() to addresses(req.getAsJsonArray("addresses"))
                out.addProperty("listId", id)
            }
            "addressbook/updateaddresslist" -> {
                val id = req.get("listId").asInt
                if (id !in account.lists) return Rc.VALIDATION_ERROR
                account.lists[id] = req.str("name").orEmpty() to addresses(req.getAsJsonArray("addresses"))
            }
            "addressbook/deleteaddresslists" -> req.getAsJsonArray("remove").forEach { account.lists.remove(it.asJsonObject.get("listId").asInt) }
            "addressbook/getaddresslists" -> {
                val wanted = req.getAsJsonArray("requestedListIds").map { it.asJsonObject.get("listId").asInt }
                out.add("addressLists", gson.toJsonTree(account.lists.filterKeys { wanted.isEmpty() || it in wanted }.map { (id, list) ->
                    mapOf("listId" to id, "name" to list.first, "addresses" to list.second.map { entry(accounts[it.lowercase()], it) }) }))
            }
            "addressbook/getowncontactdetails" -> {
                out.addProperty("accountId", account.id); out.addProperty("username", account.email)
                out.addProperty("firstName", account.email.substringBefore("@").filter { it.isLetter() }.ifEmpty { "User" })
                out.addProperty("lastName", "Standin"); out.addProperty("maskedAddress", account.email)
                out.addProperty("licenseEnd", "2020-01-01T00:00:00Z")   // always past: no licence
            }
            "addressbook/getusersdetails" -> out.add("users", gson.toJsonTree(addresses(req.getAsJsonArray("addresses"))
                .mapNotNull { accounts[it.lowercase()] }.map { entry(it) }))
            "addressbook/v2/getusercertificates", "addressbook/v2/getuserallcertificates" -> {
                val known = addresses(req.getAsJsonArray("addresses")).mapNotNull { accounts[it.lowercase()] }.filter { it.certificate != null }
                out.add("userCertificates", gson.toJsonTree(known.map {
                    val certificate = mapOf("keyId" to it.id.toString(), "publicKey" to it.certificate, "revoked" to null)
                    if (path.endsWith("getuserallcertificates")) mapOf("address" to it.email, "certificates" to listOf(certificate))
                    else mapOf("address" to it.email, "certificate" to certificate) }))
            }
            "bugreport/send" -> note("bug report received")
            "product/getupdateinfo" -> {
                out.addProperty("packageName", "asp.lockmail"); out.addProperty("versionName", "0")
                out.addProperty("VersionCode", 0); out.addProperty("deployDate", "2020-01-01T00:00:00Z")
            }
            "authentication/logout" -> {}
            else -> return Rc.VALIDATION_ERROR
        }
        return Rc.OK
    }

    /** The certificate for a CSR (Base64 of an OpenPGP public key): its user ID certified by the CA key, armored, Base64. */
    fun certify(csr: String): String {
        val key = PGPainless.readKeyRing().publicKeyRing(Base64.getMimeDecoder().decode(csr))!!
        val ca = PGPainless.readKeyRing().secretKeyRing(Base64.getDecoder().decode(PGP_CA))!!
        val certified = PGPainless.certify().userIdOnCertificate(key.publicKey.userIDs.next(), key)
            .withKey(ca, SecretKeyRingProtector.unprotectedKeys()).build().certifiedCertificate
        return b64(PGPainless.asciiArmor(certified).toByteArray())
    }

    /** An address-book entry: visible (4), never with the licence flag (2). */
    private fun entry(account: Account?, address: String = account?.email.orEmpty()) = mapOf(
        "title" to null, "firstName" to address.substringBefore("@"), "lastName" to "", "address" to address,
        "state" to 4)

    /** Its server key and certificate (CN=localhost) as a PKCS#12 file, password "standin", for a mail server on this machine. */
    fun serverKeyStoreFile(): java.io.File = java.io.File.createTempFile("standin", ".p12").apply {
        deleteOnExit(); writeBytes(Base64.getDecoder().decode(SERVER_P12)) }

    private fun sslContext(): SSLContext {
        val keys = KeyStore.getInstance("PKCS12").apply { load(ByteArrayInputStream(Base64.getDecoder().decode(SERVER_P12)), PASS) }
        val roots = KeyStore.getInstance("PKCS12").apply { load(null, null)
            setCertificateEntry("ca", keys.getCertificateChain("server").last()) }
        return SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, PASS) }.keyManagers,
                TrustManagerFactory.getInstance("PKIX").apply { init(roots) }.trustManagers, null)
        }
    }

    companion object {
        private val PASS = "standin".toCharArray()
        fun random(n: Int) = ByteArray(n).also { SecureRandom().nextBytes(it) }
        fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
        fun b64url(bytes: ByteArray): String = Base64.getUrlEncoder().encodeToString(bytes)
        /** Server key and certificate (CN=localhost, signed by the stand-in CA) and the CA, PKCS#12. */
        /** The CA's OpenPGP key (Ed25519, certify only); app.core.LockmailApi holds its public half as PgpCA. */
        private const val PGP_CA = "lFgEax/xFBYJKwYBBAHaRw8BAQdA853K97emmOBYoHyblx85ne6LCo79cry5VXF8wAVuYBgAAP9Z3va3CYLgip6mBcKtQrte1fm0" +
            "6K3Ryvj7vw9VQIxdNBQQtCNMb2NrTWFpbCBhY2NvdW50IHNlcnZlciBzdGFuZC1pbiBDQYiVBBMWCgBHBQJrH/EVCRADeAOiUr8g" +
            "JBYhBCtUCuJluETy1JfdhwN4A6JSvyAkAp4BApsBBRYCAwEABAsJCAcFFQoJCAsFiQlmAX4CmQEAACLMAP9Cm8MnUjP9+jOdCrop" +
            "yf8O1Ya5Jfbs8dPsnUxx+ohg8wEAo8Bk2DtwwzD3Q9N4H3PF27kou3cGLVjW8jLS2CNCVw0="
        private const val SERVER_P12 = "MIIGiQIBAzCCBj8GCSqGSIb3DQEHAaCCBjAEggYsMIIGKDCCBMIGCSqGSIb3DQEHBqCCBLMwggSvAgEAMIIEqAYJKoZIhvcNAQcB" +
            "MFcGCSqGSIb3DQEFDTBKMCkGCSqGSIb3DQEFDDAcBAhYyrtTc9exeQICCAAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEIF1" +
            "0GwVE8hO/N4CWh0OA9KAggRA+NgoKl7Q8D4dxg3UeblhbCzPKpWipotB6T0VMyXXY0M4lgLPBAJOMGOWGVJlVttP3FrsWABdvFJf" +
            "4ighjGsvfV6GyQShE4gsXE2TEABIeVeFVFVG172Iaeysf9MycHBQFt5QRyRWr9VlbbSx7OTWRpsYTl1KfKuJdoxzFZQ1Wy3HI/Ya" +
            "TvSJWITwGRR+d7eDQZtC8VPH3BEe7n/k567uJPYMS9/hSxTZgrMYSO5Nw4oAeGFHIqJFKxw5fJ1ZbRWDEi0Lg+17RtZvOPw0zP4b" +
            "KqCFOGFI19yTLlIcoXZw+jVVmD1ppILzvgRdPy38DiULMINvoGCjocHfNqSZzS+Mz1FJvfqUlr7z5pJeqJnmYKNQwTAIEiASv5kU" +
            "BHYWB0cOuBN7q1lvqlpqPI7+pOqf1c2O23vrJ45EEm/oA2/0DyLJRk3P4lIjYfTjMDZZ8urtTiMNgX90t6McwFrlzD0PEyjzE3e7" +
            "STVHvfNlAQ+GLuq1pq+FL9zsMz33NoUbB3zdNc6zoGqTuXVNHpTK+UUPy5e4AgsbFqGs8RFIwLVAhDXQdXIpAYwxYm0cK1PcxLrs" +
            "6vBm2cP1BRb6M0kFrGfeI5D9EiwEqv087R3H/AvpXWFL4zmd6/1gts38uQW0aygRDnaUW0ZwNkpn1spBJqlF9J8ylvNYe1ixzCWZ" +
            "Xu8Qpuh4yn1nzh5jM4doYaiW7z1yror70WRjdnZXrD9R9APoU80+Dq5As7+x5oHZ6gywf1iyfr7CF8UkNUmQ/qMVnwQT7qgsE1KV" +
            "izNyjGaU49jj70IkrDWlg6Fnd/YfiFjQaY3Y/TIpnJCnsKR3lAVf+WCZWvXXTEDu6fX5983x12JYc3++5F1embkFOqfRqcICoI96" +
            "cqVD4JGLD4pput7UTL5LtCKgsD2D7+at6PjmFIsGOmaVoIpdeUX/quFc2dHgfZtaowXDLjL/2WNWNQB/4YQGsV8OO//etqRfZVww" +
            "aYK5qTHSFKZ+xysiVdAvYEHHG5piODxQQXkgkFNy81gAtinRS7zhTz25dyGshioSP8Jq/1qdmlSmd51OmRoag4eoIxo/+YBhFkLi" +
            "/yLllLaVUROlcfMk/N7elFJuzTGLVDzHwzBmnQSj1+L5G7napkwTCIVNCENDPY97ZLW/OEefTUy6nvMDYaW1eqjGQEd30CUqJIMk" +
            "jDqbhM2LwT3/hWmFHTzsnx0x8GkvtD8TwNtDSt39TfCmmsjooPAr0YYM9bJQLG0s6mWM5JqkFxLgBpmO6xrnEgyF8Jvcm/opDzdS" +
            "R1fuHhlTqcVIBhF5t/dug2MCjCaoFIOURTIY21WIVu6/LFN9H6+D143KZlAjMzpFI0o5EarGY2ZrlYXhPSBEw5md7JmFw9GcRPjB" +
            "SAcQe18Nb8wTJegQleKXX4o4UoB/zg4np2v3MCZ51vWtenbX9JGJiqJnyWzv2ofIuLWS9qI0D4kwggFeBgkqhkiG9w0BBwGgggFP" +
            "BIIBSzCCAUcwggFDBgsqhkiG9w0BDAoBAqCB7zCB7DBXBgkqhkiG9w0BBQ0wSjApBgkqhkiG9w0BBQwwHAQIJ+OT7BoLpLkCAggA" +
            "MAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBDW5SUg1lmDTMlX4x5G8JYzBIGQ/3mvBV57S0S1TueEridYyuXdzxBgbxHTXhx+" +
            "P//eQ1S9WG9jmh6zNeQ4BktL1uiU3wwuIzxNAP0w8r2+TFZnRvIdsDOjB+pz93TNOV1cEfZw44W54M6P6IrjYI5XiXqRM4p2Kqsc" +
            "ZQYkF/EvDedkTBrlgl4NUjx3Pncv2feoVimlV2hZAfie1FhbVz5oRZesMUIwGwYJKoZIhvcNAQkUMQ4eDABzAGUAcgB2AGUAcjAj" +
            "BgkqhkiG9w0BCRUxFgQURjK+6S4dnmhP4rNuW8z/cj8rmLcwQTAxMA0GCWCGSAFlAwQCAQUABCADw470RIJkkEFWSxucw0eqaESl" +
            "s51Q4eWD+oAi91eJ8wQIRaEuBsSYerMCAggA"
    }
}
