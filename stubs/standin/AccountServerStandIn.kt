/*
 * STAND-IN, not app code: the account server ("ABS") the app talks to, which cannot be had here.
 * An HTTPS server on a loopback port (JDK com.sun.net.httpserver; server certificate signed by
 * the stand-in CA that the app's test CertificateSource flavour, app.core.LockmailApi, pins; it
 * asks for the app's client certificate) serving the client API POST endpoints with JSON (the bug
 * report as a multipart form), and a
 * plain HTTP port answering the DNS-over-HTTPS SRV/TXT queries (point the app at it with the
 * system property doh_url = dohUrl; _imap/_smtp name the mail server of imap_server/smtp_server). It answers from the request and its own memory: accounts by
 * e-mail, devices, issued codes (printed in its log), continuation tokens, profiles, address lists,
 * and the certificates it makes from the app's CSR (its OpenPGP public key) by certifying the key's
 * user ID with its own OpenPGP CA key, whose public half the app's test flavour holds as PgpCA.
 * Each call that carries a one-time code takes it only from the device's HOTP key (else
 * INVALID_USER); authenticateuser, at v2, also a Play Integrity token of stubs/attestation for the
 * challenge it gave (else DEVICE_IS_ROOTED).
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
import jakarta.mail.internet.ContentDisposition
import jakarta.mail.internet.MimeMultipart
import jakarta.mail.util.ByteArrayDataSource
import com.ralvetro.opaque.C
import com.ralvetro.opaque.InitUserResult
import com.ralvetro.opaque.UserRecord
import com.ralvetro.opaque.UserSession
import com.ralvetro.opaque.UserSessionSecret
import opaque.ShadowOpaqueServiceImpl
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
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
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
        var profile: String? = null
        var masterKey: String? = null
        var recoveryKey: String? = null
        var certificate: String? = null
        val dbKey: String = b64(random(32))
        var eulaVersion: Long? = null
        // the account states a gate screen shows; a test or try sets them itself
        var banned = false; var blocked = false; var rooted = false; var needsEula = false; var needsPassword = false
        val lists = mutableMapOf<Int, Pair<String, List<String>>>()
        /** OPAQUE records by kind (FIRST, PASSWORD, RECOVERY), registrations begun, the session key of the login under way. */
        val records = mutableMapOf<String, UserRecord>()
        val registrations = mutableMapOf<String, InitUserResult>()
        var sessionKey: ByteArray? = null
        val signedIn = mutableSetOf<String>()              // devices whose password login completed
        val hotp = mutableMapOf<String, Hotp>()            // device -> the HOTP key and counter issued to it
        /** When its address-book entry last changed (a sync with a later timestamp leaves it out). */
        val changed: Long = System.currentTimeMillis()
    }

    /** A continuation token as the app's @Token and @Base64 rules both take it: 32 hex digits. */
    private fun token() = UUID.randomUUID().toString().replace("-", "")

    /** The HOTP key (RFC 4226, HMAC-SHA1, 6 digits) issued to a device, and its counter (the app's first code uses counter + 1). */
    class Hotp(val key: ByteArray, var counter: Long)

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
        // JSSE sets up its named groups on the first engine; done here, before Robolectric puts
        // Conscrypt first among the JVM's providers (whose EC parameters JSSE cannot use).
        https.httpsConfigurator.sslContext.createSSLEngine()
        https.createContext("/clientapi/") { exchange -> handle(exchange) }
        dns.createContext("/dns-query") { exchange -> answerDns(exchange) }
        srv["_clientapi"] = HOST to port
        txt["applink_key"] = b64url((appLinkKey.public as Ed25519PublicKeyParameters).encoded)
        https.start(); dns.start()
        note("listening on https://$HOST:$port/ (client API) and $dohUrl (DNS over HTTPS)")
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
        // _imap/_smtp: the mail server named by the system property imap_server / smtp_server ("host:port")
        val label = name.substringBefore(".")
        // The SRV answer is chosen by the first label alone, with priority and weight 0, so every
        // name that starts with _imap gets the same target; a resolver matches the whole name.
        if (type == "SRV") (srv[label] ?: System.getProperty(label.drop(1) + "_server")?.split(":")?.let { it[0] to it[1].toInt() })
            ?.let { (host, port) -> answer(33, "0 0 $port $host.") }
        // Every TXT query, whatever its name, returns all the txt entries; a real resolver returns
        // only the records held for the name asked.
        if (type == "TXT") txt.forEach { (key, value) -> answer(16, "\"$key=$value\"") }
        note("DNS $type $name -> ${answers.size()} answer(s)")
        // Status is always 0 (NOERROR), even for a name that exists nowhere; a resolver answers 3
        // (NXDOMAIN) for such a name.
        reply(exchange, JsonObject().apply {
            addProperty("Status", 0); listOf("TC", "RD", "RA", "AD", "CD").forEach { addProperty(it, it == "RD" || it == "RA") }
            add("Question", JsonArray().apply { add(JsonObject().apply {
                // Any type other than SRV is echoed as 16 (TXT), so an A query comes back labelled
                // TXT with no answer; a resolver echoes the type that was asked.
                addProperty("name", name); addProperty("type", if (type == "SRV") 33 else 16) }) })
            if (answers.size() > 0) add("Answer", answers)   // a name without records has no "Answer"
        })
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/clientapi/")
        val bytes = exchange.requestBody.readBytes()
        val body = bytes.toString(Charsets.UTF_8)
        val request = if (body.trimStart().startsWith("{")) JsonParser.parseString(body).asJsonObject else JsonObject()
        val response = JsonObject()
        val form = exchange.requestHeaders.getFirst("Content-Type").orEmpty().takeIf { it.startsWith("multipart/form-data") }
        val rc = synchronized(this) { runCatching { if (form != null) receiveForm(path, form, bytes) else answer(path, request, response) }
            .getOrElse { Rc.VALIDATION_ERROR } }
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
            return when (path) {
                "authentication/startauthentication" -> startAuthentication(email, device, req, out)
                "authentication/completeauthentication" -> completeAuthentication(known, device, req, out)
                "authentication/verifyemail" -> {
                    if (known == null || known.pendingCodes[device] != req.str("verificationCode")) return Rc.INVALID_VALIDATION_TOKEN
                    known.pendingCodes.remove(device); known.devices += device
                    Rc.OK
                }
                "authentication/activatedevice" -> activateDevice(known, device, out)
                "authentication/startrecovery" -> startRecovery(known, req, out)
                "authentication/completerecovery" -> completeRecovery(known, device, req, out)
                else -> Rc.VALIDATION_ERROR
            }
        }
        // calls with a session: the account by id, on an activated device
        val account = accounts.values.firstOrNull { it.id == req.get("accountId")?.asLong } ?: return Rc.INVALID_USER
        // a registered account's sign-in (no token issued): the set-password and recovery-code screens begin registrations before the
        // device joins, and thank you ends them with recoveraccount when the recovery-code screen was shown (the app's rule)
        val signingIn = path.removePrefix("authentication/") in setOf("registerpassword", "registerrecoverykey", "recoveraccount") &&
            account.continuationToken == null && device in account.signedIn
        if (device !in account.devices && !signingIn) return Rc.INVALID_DEVICE
        if (req.has("otp")) otpRefusal(account, device, req)?.let { return it }
        val addresses = { list: JsonArray? -> list?.map { it.asJsonObject.str("address").orEmpty() }.orEmpty() }
        when (path) {
            "authentication/registerpassword", "authentication/registerrecoverykey" -> {
                if (req.str("continuationToken") != account.continuationToken && !signingIn) return Rc.INVALID_VALIDATION_TOKEN
                out.addProperty("continuationToken", account.continuationToken)
                out.addProperty("authenticator", registerBegin(account, if (path.endsWith("password")) PASSWORD else RECOVERY, req))
            }
            "authentication/completeregistration" -> {
                if (req.str("continuationToken") != account.continuationToken) return Rc.INVALID_VALIDATION_TOKEN
                // the app leaves the recovery code out when its screens were not shown: the account then has none
                val recovery = req.str("recoveryAuthenticator").orEmpty()
                if (!registerEnd(account, PASSWORD, req.str("authenticator")) || (recovery.isNotEmpty() && !registerEnd(account, RECOVERY, recovery)))
                    return Rc.VALIDATION_ERROR
                account.records.remove(FIRST)
                keepKeys(account, req, device, out)
            }
            "authentication/recoveraccount" -> {
                if (req.str("continuationToken") != account.continuationToken && !signingIn) return Rc.INVALID_VALIDATION_TOKEN
                if (!registerEnd(account, PASSWORD, req.str("authenticator"))) return Rc.VALIDATION_ERROR
                account.devices += device
                keepKeys(account, req, device, out)
            }
            "authentication/authenticateuser", "authentication/v2/authenticateuser" -> return attestationRefusal(path, device, req) ?: when {
                account.banned -> Rc.CUSTOMER_IS_BANNED
                account.blocked -> Rc.CUSTOMER_IS_BLOCKED
                account.rooted -> Rc.DEVICE_IS_ROOTED
                account.needsEula -> Rc.NEED_EULA_CONSENT
                account.needsPassword -> Rc.PASSWORD_NEEDED
                else -> Rc.INVALID_LICENSE   // a licence server that never grants one
            }
            "authentication/preauthenticateuser" -> out.addProperty("nonce", b64(random(24)))
            "authentication/v2/fetchchallenge" -> out.addProperty("challenge", issueChallenge(device))
            "authentication/startsyncprofile", "authentication/startchangepassword" -> {
                val client = authenticator(req.str("authenticator"))
                if (client.str("type") == "clientparams") out.addProperty("authenticator", registerBegin(account, PASSWORD, req))
                else out.addProperty("authenticator", loginBegin(account, account.records[PASSWORD], client) ?: return syncRefusal(account, device))
            }
            "authentication/completesyncprofile" -> {
                if (!loginProven(account, req)) return syncRefusal(account, device)
                account.needsPassword = false
                out.addProperty("masterKey", account.masterKey); out.addProperty("profile", account.profile)
            }
            "authentication/completechangepassword" -> {
                if (!registerEnd(account, PASSWORD, req.str("authenticator"))) return Rc.VALIDATION_ERROR
                req.str("masterKey")?.let { account.masterKey = it }
            }
            "eula/geteulabyclient" -> {
                out.addProperty("eulaVersion", 1); out.addProperty("eulaUrl", "https://localhost:$port/eula/1")
                out.addProperty("needsConsent", account.eulaVersion == null)
                out.addProperty("consentedEulaVersion", account.eulaVersion)
            }
            "eula/seteulabyclient" -> { account.eulaVersion = req.get("eulaVersion").asLong; account.needsEula = false }
            "addressbook/syncaddressbook" -> {
                val since = req.get("timestamp")?.takeIf { !it.isJsonNull }?.asLong ?: Long.MIN_VALUE
                val entries = accounts.values.filter { it.changed > since }.map { entry(it) }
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
            "product/getupdateinfo" -> {
                out.addProperty("packageName", "asp.lockmail"); out.addProperty("versionName", "0")
                out.addProperty("VersionCode", 0); out.addProperty("deployDate", "2020-01-01T00:00:00Z")
            }
            "authentication/logout" -> {}
            else -> return Rc.VALIDATION_ERROR
        }
        return Rc.OK
    }

    /**
     * The one-time code of a call: HOTP (RFC 4226) with the key handed to this device, at one of
     * the next 20 counters past the last one taken, which it then takes (the app counts on with
     * every call that carries one); a code that matches none is an invalid user, as a wrong
     * passcode opens a wrong key.
     */
    private fun otpRefusal(account: Account, device: String, req: JsonObject): Int? {
        val hotp = account.hotp[device]
        val counter = hotp?.let { (it.counter + 1..it.counter + 20).firstOrNull { c -> hotpCode(it.key, c) == req.str("otp") } }
        note("one-time code for device $device: ${if (counter != null) "accepted" else "refused"}")
        if (counter == null) return Rc.INVALID_USER
        hotp.counter = counter
        return null
    }

    /** A refused profile sync gives its one-time code back: the app steps its counter back and sends that code again. */
    private fun syncRefusal(account: Account, device: String): Int {
        account.hotp[device]?.let { it.counter -= 1 }
        return Rc.INVALID_USER
    }

    private fun hotpCode(key: ByteArray, counter: Long): String {
        val hash = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
            .doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        val at = hash.last().toInt() and 0xF
        val value = ByteBuffer.wrap(hash, at, 4).int and 0x7FFFFFFF
        return (value % 1_000_000).toString().padStart(6, '0')
    }

    /** The last Play Integrity challenge handed to each device. */
    private val challenges = mutableMapOf<String, String>()

    private fun issueChallenge(device: String): String = b64(random(24)).also { challenges[device] = it }

    /**
     * The Play Integrity check of authenticateuser v2 (v1 carries no attestation): the token must
     * be one the attestation service made for the challenge this device was given, for the app's
     * package, on a device that meets integrity. Else the device counts as rooted; null when it holds.
     */
    private fun attestationRefusal(path: String, device: String, req: JsonObject): Int? {
        if (!path.startsWith("authentication/v2/")) return null
        val verdict = req.str("jws")?.let { attestation.IntegrityVerdicts.decode(it) }
        val details = verdict?.getAsJsonObject("requestDetails")
        val holds = details != null && challenges[device] != null && details.str("nonce") == challenges[device] &&
            details.str("requestPackageName") == "asp.lockmail" &&
            verdict.getAsJsonObject("deviceIntegrity")?.str("deviceRecognitionVerdict") == "MEETS_DEVICE_INTEGRITY"
        note("attestation for device $device: ${if (holds) "accepted" else "refused"}")
        return if (holds) null else Rc.DEVICE_IS_ROOTED
    }

    /**
     * A multipart/form-data call: the bug report (ABSServerService.sendBugReport), text fields and
     * "files" parts; the reporter's account by its userId field. The report is printed in the log.
     */
    private fun receiveForm(path: String, contentType: String, body: ByteArray): Int {
        if (path != "bugreport/send") return Rc.VALIDATION_ERROR
        val parts = MimeMultipart(ByteArrayDataSource(body, contentType))
        val fields = mutableMapOf<String, String>()
        val files = mutableListOf<String>()
        for (i in 0 until parts.count) {
            val part = parts.getBodyPart(i)
            val name = ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name")
            val data = part.inputStream.readBytes()
            if (part.fileName != null) files += "${part.fileName} (${data.size} bytes)" else fields[name] = data.toString(Charsets.UTF_8)
        }
        val account = accounts.values.firstOrNull { it.id.toString() == fields["userId"] } ?: return Rc.INVALID_USER
        note("bug report from ${account.email}: '${fields["shortDescription"]}' (${fields["severity"]}, ${fields["component"]}): " +
            "'${fields["description"]}', files: $files")
        return Rc.OK
    }

    /** Sign-in: an address not seen before becomes an account whose first password is the one given; its e-mail code follows. */
    private fun startAuthentication(email: String, device: String, req: JsonObject, out: JsonObject): Int {
        val client = authenticator(req.str("authenticator"))
        val account = accounts.getOrPut(email.lowercase()) {
            Account(accounts.size + 1000L, email).also { it.records[FIRST] = firstRecord(bytes(client, "alpha")) }
        }
        val registered = account.records[PASSWORD] != null
        out.addProperty("authenticator", loginBegin(account, account.records[PASSWORD] ?: account.records[FIRST], client) ?: return Rc.INVALID_USER)
        out.addProperty("accountId", account.id)
        if (!registered) {   // a first activation: the e-mail check, then the registration under this token
            val code = (1..16).map { CODE_CHARS[SecureRandom().nextInt(CODE_CHARS.length)] }.joinToString("")
            account.pendingCodes[device] = code
            note("verification code for $email on device $device: $code")
            account.continuationToken = token()
            out.addProperty("continuationToken", account.continuationToken)
        }
        return Rc.OK
    }

    private fun completeAuthentication(account: Account?, device: String, req: JsonObject, out: JsonObject): Int {
        if (account == null || !loginProven(account, req)) return Rc.INVALID_USER
        account.signedIn += device
        out.addProperty("maskedAddress", account.email.replaceBefore("@", account.email.take(1) + "***"))
        return Rc.OK
    }

    /** A registered account on a device whose password login completed: the device joins, with the account's keys. */
    private fun activateDevice(account: Account?, device: String, out: JsonObject): Int {
        if (account == null || account.records[PASSWORD] == null || device !in account.signedIn) return Rc.INVALID_USER
        account.devices += device
        listOf("profile" to account.profile, "certificate" to account.certificate, "masterKey" to account.masterKey,
            "dbKey" to account.dbKey, "authenticator" to issueHotp(account, device)).forEach { (k, v) -> out.addProperty(k, v) }
        return Rc.OK
    }

    private fun startRecovery(account: Account?, req: JsonObject, out: JsonObject): Int {
        if (account == null) return Rc.INVALID_USER
        val challenge = loginBegin(account, account.records[RECOVERY] ?: return Rc.INVALID_RECOVERY_CODE, authenticator(req.str("authenticator")))
        out.addProperty("authenticator", challenge ?: return Rc.INVALID_RECOVERY_CODE)
        return Rc.OK
    }

    /** The recovery code proven: this device joins and may register a new password under the token. */
    private fun completeRecovery(account: Account?, device: String, req: JsonObject, out: JsonObject): Int {
        if (account == null || !loginProven(account, req)) return Rc.INVALID_RECOVERY_CODE
        account.devices += device
        account.continuationToken = token()
        out.addProperty("accountId", account.id); out.addProperty("continuationToken", account.continuationToken)
        out.addProperty("recoveryKey", account.recoveryKey); out.addProperty("profile", account.profile)
        return Rc.OK
    }

    /** What registration and recovery leave: profile, keys and certificate; the answer adds the database key and this device's HOTP key. */
    private fun keepKeys(account: Account, req: JsonObject, device: String, out: JsonObject) {
        account.profile = req.str("profile"); account.masterKey = req.str("masterKey")
        account.recoveryKey = req.str("recoveryKey"); account.certificate = req.str("csr")?.let { certify(it) }
        account.continuationToken = null
        out.addProperty("certificate", account.certificate); out.addProperty("dbKey", account.dbKey)
        out.addProperty("authenticator", issueHotp(account, device))
    }

    /** A new HOTP key for the device, kept with counter 0; on the wire Base64 of {"otpKey": Base64 of 32 bytes, "otpCounter": 0, "type": "hotpparams"}. */
    private fun issueHotp(account: Account, device: String): String {
        val hotp = Hotp(random(32), 0).also { account.hotp[device] = it }
        return wire("hotpparams", "otpKey" to b64(hotp.key), "otpCounter" to hotp.counter)
    }

    // The server half of OPAQUE, in the scheme of stubs/opaque/ShadowOpaqueServiceImpl (whose functions it calls).
    // Messages travel as Base64 of JSON with a "type", byte fields in Base64, the envelope c as JSON text of its fields.
    private val opaque = ShadowOpaqueServiceImpl()

    private fun authenticator(value: String?): JsonObject = JsonParser.parseString(String(Base64.getDecoder().decode(value.orEmpty()))).asJsonObject
    private fun bytes(json: JsonObject, name: String): ByteArray = Base64.getDecoder().decode(json.str(name).orEmpty())
    private fun wire(type: String, vararg fields: Pair<String, Any>): String = b64(gson.toJson(mapOf("type" to type, *fields)).toByteArray())
    private fun envelope(c: C): String = gson.toJson(mapOf("nonce" to b64(c.nonce), "privU" to b64(c.privU), "pubU" to b64(c.pubU),
        "pubS" to b64(c.pubS), "mac" to b64(c.mac)))

    /** The record of a password the server is first given (the account made at first sign-in): as a registration of that alpha. */
    private fun firstRecord(alpha: ByteArray): UserRecord = opaque.opaque_initUser(alpha).let { (sec, pub) ->
        opaque.opaque_saveUser(sec, pub, opaque.opaque_registerUser("", ByteArray(0), pub)) }

    /** A login's server challenge for the client's {alpha, pubXU}, or null when that password does not open the record. */
    private fun loginBegin(account: Account, record: UserRecord?, client: JsonObject): String? {
        record ?: return null
        val (session, sk) = opaque.opaque_srvSession(UserSession(bytes(client, "alpha"), bytes(client, "pubXU")), record)
        // The server opens the envelope itself, passing an empty password, and gets null when the
        // client's alpha came from a wrong password. This works only because the shadow's client
        // half ignores the password; in OPAQUE the server cannot tell that a password is wrong
        // until the client proves the session key.
        if (opaque.opaque_userSessionEnd(session, UserSessionSecret(ByteArray(32), ByteArray(32)), "") == null) return null
        account.sessionKey = sk
        return wire("serverchallenge", "beta" to b64(session.beta), "pubXS" to b64(session.pubXS), "salt" to b64(session.salt),
            "fSK" to b64(session.sk), "c" to envelope(session.c))
    }

    /** The client's {fPK} proves the session key of the login under way. */
    private fun loginProven(account: Account, req: JsonObject): Boolean {
        val sk = account.sessionKey ?: return false
        account.sessionKey = null
        return runCatching { MessageDigest.isEqual(opaque.opaque_f(sk, sk.size, 2), bytes(authenticator(req.str("authenticator")), "fPK")) }.getOrDefault(false)
    }

    /** A registration's server parameters {beta, pubS} for the client's {alpha}. */
    private fun registerBegin(account: Account, kind: String, req: JsonObject): String {
        val init = opaque.opaque_initUser(bytes(authenticator(req.str("authenticator")), "alpha"))
        account.registrations[kind] = init
        return wire("serverparams", "beta" to b64(init.pub.beta), "pubS" to b64(init.pub.pubS))
    }

    /** Ends a registration with the client's {pubU, salt, c}: the record kept for [kind]. */
    private fun registerEnd(account: Account, kind: String, value: String?): Boolean {
        val init = account.registrations.remove(kind) ?: return false
        val client = runCatching { authenticator(value) }.getOrNull() ?: return false
        val c = JsonParser.parseString(client.str("c")).asJsonObject
        val envelope = C(bytes(c, "nonce"), bytes(c, "privU"), bytes(c, "pubU"), bytes(c, "pubS"), bytes(c, "mac"))
        account.records[kind] = opaque.opaque_saveUser(init.sec, init.pub,
            UserRecord(ByteArray(0), ByteArray(0), bytes(client, "pubU"), init.pub.pubS, bytes(client, "salt"), envelope))
        return true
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

    /** Its server key and certificate (localhost, clientapi. and mail.lockmail.test) as a PKCS#12 file, password "standin", for a mail server on this machine. */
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
        const val FIRST = "first"; const val PASSWORD = "password"; const val RECOVERY = "recovery"
        /** The letters and digits of the app's codes (RandomGenerator.randomCode). */
        private const val CODE_CHARS = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789"
        fun random(n: Int) = ByteArray(n).also { SecureRandom().nextBytes(it) }
        fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
        fun b64url(bytes: ByteArray): String = Base64.getUrlEncoder().encodeToString(bytes)
        /** Its host in the one mail domain the stand-ins serve, lockmail.test, as app.core.LockmailApi names it; stubs/standin/hosts puts it on loopback. */
        const val HOST = "clientapi.lockmail.test"
        /** Server key and certificate (CN=localhost; also clientapi. and mail.lockmail.test, 127.0.0.1; signed by the stand-in CA) and the CA, PKCS#12. */
        /** The CA's OpenPGP key (Ed25519, certify only); app.core.LockmailApi holds its public half as PgpCA. */
        private const val PGP_CA = "lFgEax/xFBYJKwYBBAHaRw8BAQdA853K97emmOBYoHyblx85ne6LCo79cry5VXF8wAVuYBgAAP9Z3va3CYLgip6mBcKtQrte1fm0" +
            "6K3Ryvj7vw9VQIxdNBQQtCNMb2NrTWFpbCBhY2NvdW50IHNlcnZlciBzdGFuZC1pbiBDQYiVBBMWCgBHBQJrH/EVCRADeAOiUr8g" +
            "JBYhBCtUCuJluETy1JfdhwN4A6JSvyAkAp4BApsBBRYCAwEABAsJCAcFFQoJCAsFiQlmAX4CmQEAACLMAP9Cm8MnUjP9+jOdCrop" +
            "yf8O1Ya5Jfbs8dPsnUxx+ohg8wEAo8Bk2DtwwzD3Q9N4H3PF27kou3cGLVjW8jLS2CNCVw0="
        private const val SERVER_P12 = "MIIGyQIBAzCCBn8GCSqGSIb3DQEHAaCCBnAEggZsMIIGaDCCBPoGCSqGSIb3DQEHBqCCBOswggTnAgEAMIIE4AYJKoZIhvcNAQcB" +
            "MF8GCSqGSIb3DQEFDTBSMDEGCSqGSIb3DQEFDDAkBBCKx79pXNbH+RIc+9C7ZeJiAgIIADAMBggqhkiG9w0CCQUAMB0GCWCGSAFl" +
            "AwQBKgQQHGwhr+rJZn/qJujlM8aG44CCBHAn4nHC+pvDqh+t6ChiyKDGGOa1jyJE2pr2CZUAYlhLZLz52s6aHQSyGL5HJCvr0r9c" +
            "CXsxrnbLEQZc8mm8xoE9qvoHqo2ouuTi6Y8bMISDB8O5FU1O9NI6m8GatRuuUZP1fs62yOk214MJR2zHi/oO2kgQVfTwjLGoIWel" +
            "eitp/yA5tpJ8PhnSUtKp4M50WU9kB2Z/J45o9XdEdaLLMJwe2BCak/DRV3VYFg/15s3Unc60zKyDuQR4EnqQTxcJq/eNmpYxD9jo" +
            "ZnPQ2l67zCOpNQ4nR9enonxSt0JPZLHW21iiHW8rmKmp6c4vQYmlnJdeHSSiFpLQ+hsd4qwIxBUysromm/mEGrYr5fTeZ7mb1hf7" +
            "Q/sUnjZa8/hChSvO6nacOQdPxJ+DfjxY7DGVoqCiu+g1tol04fIHN3rH2i03AMfcWdWHFGflFaBfhLZYNyRanHClyddyAzun9QVM" +
            "BdRdQjKNMG2lcJB3b5tuhjmLWHRP1Hr25bHUjbbvLnWZO2g7CPweNW805ISkijoHq+ie2vES95C1ZYKpiX3fsGpUQFosII78EUuC" +
            "uMeacaCWXDlYNSPCtOb6RwDHyLqYRRy4mlga1skeNU1stqZ1svPNxHTBs3cwVVf5+RFbZteH7ovpPD9OQ+zFjgnviT/CE+Lw+CJI" +
            "IsMx1t/NbOvUK0OqIrzwH5kBoxna9AZuCytoFpFH7uYz9Iw/pMiH0IAYArb0Qg4vin7mX9riS+rFGCopUiJt1b4U3FHbUkxfAkQm" +
            "RIVR2VpkcZjZAu9XX2vSk+b57fL3B//xluJdgHNYQvS3+LAE6q+8BlTj11XtCGpPnGTEP8Xt3eOuixwDKo0/EPx4/TzgZ/evsVbE" +
            "VLFDnYRstCfi9WEqaJHg3hoZ3goHJhjp1vE8lYFihrclk8v2zJJH3QZ0PalicpniLrv0m1SX8HBt7tHtIl5ce5kmB4g6P33Uz95Y" +
            "FSqEvxNYkieXJ8xpuh6iKC8jpbhb6kKtNJuxZa6JkRMFFtVMPf1642AWbtfWQJIA6GVjx5cEayLCtXCnD2Hl7yDj5WzKET6DEtht" +
            "53kjS+G5DJzTCkAE2UUkLdQqpyjwuF8GO61n9zRpMAqTN5UweT2fEsOntTg/ket5mvZ8YgWJ3mmTEEbwt+R3uCvtx1IL5T8hiFh+" +
            "dsfDEFQDuwtpDfvnIzQtSH8oge+bfiYktwnPqsjOxTu+hfUB6m4iP8RTAgOAnp3JcSKw0WV2RrGAFphN/mbXBV/o0j9dWnm3ElL9" +
            "cVMON2n10w+zOXc+l/zb7XkwEqUIJw3ULHho294ZpG5I1Nx97m7pHpaS0sZyPqiGvCiqOfwfqm9ssFsXZl5oukvtiUs5DLn9ciiw" +
            "9QebLWGWNq9QdQh4Q4qoIraBX+8vcwSnTmq9sW6uM2xqKUchxvoZ1Sag1T2XykIeP/Y3db+SkzNaP7ABW0TILpJTXbbud/GSJv9d" +
            "B/DM10Rs7qZU3stn2kIv+8qAXYIXCYsTPMlm2ss/gnuyYSyCODCCAWYGCSqGSIb3DQEHAaCCAVcEggFTMIIBTzCCAUsGCyqGSIb3" +
            "DQEMCgECoIH3MIH0MF8GCSqGSIb3DQEFDTBSMDEGCSqGSIb3DQEFDDAkBBAfG+wGcXi5xFoFTnEnH5tnAgIIADAMBggqhkiG9w0C" +
            "CQUAMB0GCWCGSAFlAwQBKgQQk/nSnQffpJ5fXXjd/FTfkASBkD3YDeqWJV0XWMcwBNh1va8uz0x7xMGofMvguISjz5v7KaBpIvES" +
            "rDJ39pL/1Zx7s0Ytf9NY4avZgfdyu8Mb9qTxKyYvgEaG5BIrOjsHmAWzaNdJtAVYt8PFw1gPDOfEAlsMcdrFs6EiEo4Nb5zVDMMf" +
            "X9lTkG+pXVUBQzQh2Wh1wvRrKGxYsnQagFAXr2BpBTFCMBsGCSqGSIb3DQEJFDEOHgwAcwBlAHIAdgBlAHIwIwYJKoZIhvcNAQkV" +
            "MRYEFGyNxPdt63AeKWZ9rleRBGZU/8xqMEEwMTANBglghkgBZQMEAgEFAAQgLY0tLL51WpIy8CfV39+DN2u6Uc+HEBCxaz4tbnkA" +
            "Jb4ECHuXEwBUorUCAgIIAA=="
    }
}
