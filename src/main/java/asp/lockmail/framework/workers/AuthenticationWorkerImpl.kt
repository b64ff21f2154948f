/*
 * Drives enrollment, recovery and unlock for the mail account. Logins and registrations of the
 * password and recovery code run as OPAQUE exchanges whose server legs go through
 * AuthenticationGateway. Intermediate results are kept in EnrollmentContext and in a few private
 * fields, so calls must follow the flow order: startAuthentication or recoverAccount, then the
 * register calls, then completeSetup, activateWithRecoveryCode or activate, and finally
 * setPasscode. keepAccount stores keys and preferences and holds the profile until the protected
 * database opens. Unlock checks the passcode, attests the device, authenticates at the server,
 * opens the database and reports success or failure to the authentication state machine.
 */
package asp.lockmail.framework.workers

import android.content.Context
import app.crypto.PasscodeManager
import app.encoding.encodeBase64
import app.gateway.AuthenticationGateway
import app.gateway.DeviceCheckGateway
import app.gateway.EulaGateway
import app.gateway.KeystoreGateway
import app.gateway.PasscodeGateway
import app.keystore.MailSettingsProvider
import app.keystore.PgpCrypto
import app.logging2.FileDataSource
import app.random.AesGcmCrypto
import app.random.RandomGenerator
import app.random.Sha256Hasher
import app.sync.AuthenticationWorker
import app.util2.decodeBase64
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.Profile
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.framework.abs.dns.DnsUtils
import asp.lockmail.framework.abs.models.ABSCustomerIsBlockedException
import asp.lockmail.framework.abs.models.ABSInvalidUserException
import asp.lockmail.framework.abs.models.Authenticators
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import com.google.gson.Gson
import com.ralvetro.android.app.protection.AppProtectionRepository
import com.ralvetro.crypttalk.logging.AppLogger
import com.ralvetro.opaque.EncodedC
import com.ralvetro.opaque.OpaqueClientService
import com.ralvetro.opaque.PWHashParamsType
import com.ralvetro.opaque.PWHashParamsValue
import com.ralvetro.opaque.RegisterPub
import com.ralvetro.opaque.ServerSession
import com.ralvetro.opaque.SodiumService
import enrollment.EnrollmentContext
import passcode.FeatureEnrollment

/**
 * Signs in, registers and unlocks: the OPAQUE exchanges with the account server, the passcode
 * (one-time code key and stored passcode), device attestation, the protected database, and the
 * authentication and login state machines that the screens observe.
 */
class AuthenticationWorkerImpl(
    private val auth: AuthenticationGateway,
    private val prefs: LockmailPreferences,
    private val keystore: KeystoreGateway,
    passcode: PasscodeGateway,
    private val log: FileDataSource,
    private val db: DatabaseManager,
    private val opaqueClient: OpaqueClientService,
    private val sodiumService: SodiumService,
    private val mailSessionProvider: MailSessionProvider,
    private val enrollmentContext: EnrollmentContext,
    private val context: Context,
    private val dnsUtils: DnsUtils,
    private val pgp: PgpCrypto,
    private val passcodeManager: PasscodeManager,
    private val deviceCheck: DeviceCheckGateway,
    private val eulaGateway: EulaGateway,
    private val mailSettingsProvider: MailSettingsProvider,
    private val featureEnrollment: FeatureEnrollment,
    private val appProtectionRepository: AppProtectionRepository,
) : AuthenticationWorker {

    /**
     * Thrown for a wrong OPAQUE password, a passcode the keystore rejects, or a database that will
     * not open. Along with ABSInvalidUserException, it is the only failure counted in
     * failedCounter.
     */
    class InvalidPasswordException : Exception()

    /**
     * The class has its own passcode property (the stored SecureString), so the gateway is kept
     * under this name.
     */
    private val passcodeGateway: PasscodeGateway = passcode
    /**
     * Used only for the OPAQUE envelope, which travels as a JSON string inside the authenticator
     * JSON.
     */
    private val gson = Gson()
    /**
     * Counts consecutive failed unlocks. A success or resetAccount sets it back to 0, and each
     * failure event carries the current value.
     */
    private var failedCounter = 0
    /** The master key under the recovery code, as the server's recovery answer gives it; [completeRecovery] opens it. */
    private var recoveryKey = ""

    /** The profile, key pair and mailbox password that registration, recovery or activation left, stored once the database opens. */
    private var pendingProfile: Pair<Profile, List<Keys>>? = null

    /** The new password's registration that [verifyPassword] began at the server; [changePassword] completes it. */
    private var passwordChange: (() -> String)? = null

    /**
     * Once keepAccount has stored a device id in the preferences, that id is used. Before that,
     * during enrollment, the enrollment context's id is used.
     */
    private val deviceId: String get() = prefs.deviceId.ifEmpty { enrollmentContext.deviceId }

    /**
     * The client half of an OPAQUE login: [exchange] sends the user's session and answers with the
     * server's; the session key is proven back through [complete]. A wrong password fails here.
     */
    private suspend fun opaqueLogin(password: String, exchange: suspend (String) -> String?, complete: suspend (String) -> Unit) {
        // The session's alpha and pubXU are sent Base64-encoded, and its secret half stays local
        // for finalizeUserSession.
        val session = opaqueClient.initUserSession(password)
        val challenge = Authenticators.OpaqueServerChallange.fromJSON(exchange(
            Authenticators.OpaqueClientAuthentication(session.pub.alpha.encodeBase64(), session.pub.pubXU.encodeBase64(), null).toJSON()).orEmpty())
        // Rebuilds the server's session from the Base64 fields of its answer; the envelope c comes
        // as JSON and is turned back through EncodedC.
        val serverSession = ServerSession(challenge.beta.decodeBase64(), challenge.pubXS.decodeBase64(), challenge.salt.decodeBase64(),
            challenge.fSK.decodeBase64(), gson.fromJson(challenge.c, EncodedC::class.java).toC())
        val key = opaqueClient.finalizeUserSession(password, session.sec, serverSession)
        // A null key or a server key that fails the check stops the login before complete runs, so
        // no proof is sent and no state is stored.
        if (key == null || !opaqueClient.checkServer(serverSession.sk, key)) throw InvalidPasswordException()
        complete(Authenticators.OpaqueClientChallangeResponse(opaqueClient.opaqueF(key, key.size, 2).encodeBase64()).toJSON())
    }

    /** Registers [password] with OPAQUE; [register] sends the request and answers with the server's public part. */
    private suspend fun opaqueRegister(password: String, register: suspend (String) -> String?): String = opaqueRegisterStart(password, register)()

    /** Sends the registration request for [password] through [register]; the result makes the client's record from the server's answer. */
    private suspend fun opaqueRegisterStart(password: String, register: suspend (String) -> String?): () -> String {
        // The registration request keeps r locally; the returned closure needs it to build the
        // record.
        val request = opaqueClient.registerPassword(password)
        val server = Authenticators.OpaqueRegisterServerParameters.fromJSON(
            register(Authenticators.OpaqueRegisterClientParameters(request.alpha.encodeBase64()).toJSON()).orEmpty())
        // The record is built only when the closure runs. This lets verifyPassword send the
        // request and changePassword finish it later.
        return {
            val record = opaqueClient.registerUser(password, request.r, RegisterPub(server.beta.decodeBase64(), server.pubS.decodeBase64()))
            val c = record.c
            Authenticators.OpaqueRegisterClientAuthentication(record.pubU.encodeBase64(), record.salt.encodeBase64(), gson.toJson(
                EncodedC(c.nonce.encodeBase64(), c.privU.encodeBase64(), c.pubU.encodeBase64(), c.pubS.encodeBase64(), c.mac.encodeBase64()))).toJSON()
        }
    }

    override suspend fun startAuthentication(email: String, password: String, sendR: Boolean) {
        // The enrollment salt is sent only when sendR is set; otherwise the empty string is sent.
        val salt = if (sendR) enrollmentContext.salt else ""
        opaqueLogin(password, { authenticator ->
            val result = auth.startAuthentication(email, deviceId, authenticator, salt)
            result.accountId?.let { enrollmentContext.accountId = it }
            result.continuationToken?.let { enrollmentContext.continuationToken = it }
            // Overwritten on each call: true only when the server handed out a continuation token.
            enrollmentContext.firstActivation = result.continuationToken != null
            result.features?.let { featureEnrollment.saveFeatures(featureEnrollment.parseFeatures(it)) }
            enrollmentContext.startAuthenticationResponseAuthenticator = result.authenticator.orEmpty()
            // The server's authenticator is the OPAQUE challenge that opaqueLogin parses.
            result.authenticator
        }) { proof -> enrollmentContext.secondaryMailbox = auth.completeAuthentication(email, deviceId, proof, salt).maskedAddress }
        // Reached only after both legs succeed, so a wrong password leaves the stored email
        // unchanged.
        enrollmentContext.email = email
    }

    /** Begins the change to the new [password] at the server (its registration request); [changePassword] completes it. */
    override suspend fun verifyPassword(password: String) {
        // A second call replaces the pending registration from the first.
        passwordChange = startPasswordChange(password)
    }

    private suspend fun startPasswordChange(password: String) = opaqueRegisterStart(password) { auth.startChangePassword(it).authenticator }

    override suspend fun confirmPassword(password: String) {
        // The result is the client's registration record, which completeSetup and
        // activateWithRecoveryCode send later.
        enrollmentContext.registerPasswordResponseAuthenticator = opaqueRegister(password) {
            val result = auth.registerPassword(enrollmentContext.accountId, deviceId, enrollmentContext.continuationToken, it)
            result.continuationToken?.let { token -> enrollmentContext.continuationToken = token }
            result.authenticator
        }
        // Stored only after the server accepted the registration.
        enrollmentContext.password = password
    }

    override suspend fun confirmRecoveryCode(rcode: String) {
        enrollmentContext.registerRecoveryKeyResponseAuthenticator = opaqueRegister(rcode) {
            val result = auth.registerRecoveryKey(enrollmentContext.accountId, deviceId, enrollmentContext.continuationToken, it)
            result.continuationToken?.let { token -> enrollmentContext.continuationToken = token }
            result.authenticator
        }
        enrollmentContext.recoveryCode = rcode
    }

    /**
     * Stores the new passcode (its one-time code key and the stored copy for biometrics), opens
     * the protected database under the key derived from it and authenticates at the server. A
     * failure comes wrapped in [SetActiveAfterEnrollmentException].
     */
    override suspend fun setPasscode(passcode: SecureString, preserveDBKey: Boolean) {
        try {
            // Order matters here. The passcode is stored first, then the database key derived from
            // it opens the database, and only then can the pending profile be saved.
            keystore.resetPasscode(passcode)
            passcodeManager.store(passcode)
            val dbKey = passcodeGateway.derivePasscodeKey(passcode, preserveDBKey)
            // If no key is derived, null goes to openDB; a false result aborts the whole setup.
            if (!db.openDB(dbKey?.getChars(), null)) throw IllegalStateException("Could not open the protected database")
            pendingProfile?.let { (profile, keys) -> db.createProfileRepository().saveProfileWithKeys(profile, keys) }
            // Cleared once stored, so a later setPasscode does not write the profile again.
            pendingProfile = null
            serverAuthenticate()
            StateMachines.authentication.plus(Authentication.SM.Event.EnterPin(AuthenticationReason.NotAuthenticated))
            // Success is reported with counter 0 and the new passcode, after the EnterPin event.
            StateMachines.authentication.plus(Authentication.SM.Event.Authenticate(AuthenticationReason.NotAuthenticated, true, passcode, 0, null))
        } catch (e: Exception) {
            // Every failure, including the server check, comes out wrapped, so callers see one
            // exception type.
            throw SetActiveAfterEnrollmentException(e)
        }
    }

    override suspend fun changePassword(password: String) {
        // The password argument is used only when verifyPassword did not start a change; otherwise
        // the pending registration runs for the password given there.
        val authenticator = (passwordChange ?: startPasswordChange(password))()
        // Cleared before setMasterKey, so a failure there does not leave a used registration
        // behind.
        passwordChange = null
        auth.setMasterKey(authenticator, enrollmentContext.masterKey)
    }

    override suspend fun acceptEula(eulaInfo: EulaInfo) {
        eulaGateway.acceptEula(eulaInfo.eulaVersion)
    }

    override suspend fun getEula(): EulaInfo {
        val eula = eulaGateway.getEula()
        return EulaInfo(eula.eulaVersion, eula.eulaUrl, eula.needsConsent)
    }

    /** The profile sync after the server asked for the password: the profile and master key come back. */
    override suspend fun loginWithPassword(password: String) {
        // The password is the OPAQUE secret here. The profile and master key are kept only when
        // the server returns them.
        opaqueLogin(password, { auth.startSyncProfile(it).authenticator }) { proof ->
            val result = auth.completeSyncProfile(proof)
            result.profile?.let { enrollmentContext.recoveredProfile = it }
            result.masterKey?.let { enrollmentContext.masterKey = it }
        }
    }

    /**
     * Ends the registration: a new OpenPGP key pair for the address (its public half is the
     * certificate request), the master key and the mailbox password, then keeps the account and
     * the server's database key.
     */
    override suspend fun completeSetup() {
        val keys = newAccountKeys()
        val result = auth.completeRegistration(
            enrollmentContext.accountId,
            deviceId,
            enrollmentContext.continuationToken,
            enrollmentContext.registerPasswordResponseAuthenticator,
            enrollmentContext.registerRecoveryKeyResponseAuthenticator,
            keys.profile,
            keys.csr,
            enrollmentContext.masterKey,
            keys.recoveryKey,
            keys.mailboxPasswordHash,
        )
        // keys.profile holds the Base64 private key and is passed on as such.
        keepAccount(result.dbKey, result.authenticator, keys.keyId, keys.profile, result.certificate)
    }

    private class AccountKeys(val keyId: String, val profile: String, val csr: String, val recoveryKey: String, val mailboxPasswordHash: String)

    /** The secret key's passphrase, as OpenPGPService reads it: Base64 of the SHA-256 of the address. */
    private fun keyPassphrase(email: String): String = Sha256Hasher.sha256(email.toByteArray()).encodeBase64()

    /** The key pair, the master key under the recovery code and the mailbox password hash that registration and recovery send. */
    private fun newAccountKeys(): AccountKeys {
        val email = enrollmentContext.email
        /**
         * Created only when empty, so a master key from activation or recovery is kept. 32 random
         * bytes give a 44-character Base64 string.
         */
        if (enrollmentContext.masterKey.isEmpty()) enrollmentContext.masterKey = RandomGenerator.randomBytes(32).encodeBase64()
        /**
         * 24 random bytes give a 32-character Base64 string; an existing mailbox password is kept.
         */
        if (enrollmentContext.mailboxPassword.isEmpty()) enrollmentContext.mailboxPassword = RandomGenerator.randomBytes(24).encodeBase64()
        /**
         * The passphrase is derived from the address, so keepAccount can rebuild it for the stored
         * Keys.
         */
        val keyPair = pgp.generateKeyPair(email, email, keyPassphrase(email))
        return AccountKeys(
            keyPair.keyId.toString(),
            keyPair.private.encodeBase64(),
            keyPair.public.encodeBase64(),
            AesGcmCrypto.encryptWithPassword(sodiumService, enrollmentContext.masterKey.decodeBase64(), enrollmentContext.recoveryCode),
            sodiumService.pwHashStr(
                enrollmentContext.mailboxPassword,
                sodiumService.getParams(PWHashParamsType.OPS, PWHashParamsValue.INTERACTIVE),
                sodiumService.getParams(PWHashParamsType.MEM, PWHashParamsValue.INTERACTIVE),
            ),
        )
    }

    /**
     * Keeps the server's database key, the one-time code key it issued (stored under the passcode
     * when it is set), the account and device, a default signature, and the profile with its keys
     * for when the database opens.
     */
    private fun keepAccount(dbKey: String?, hotp: String?, keyId: String, privateKey: String?, certificate: String?) {
        // The database key is stored as a SecureString of its bytes.
        dbKey?.let { passcodeGateway.saveKey(SecureString(it.toByteArray(), it.length)) }
        // The one-time code parameters come as JSON. The key is decoded from Base64 and the
        // counter kept in the preferences.
        hotp?.let { Authenticators.HOTPParameters.fromJSON(it) }?.let {
            val key = it.otpKey.decodeBase64()
            passcodeManager.otpKey = SecureString(key, key.size)
            prefs.OTPCounter = it.otpCounter.toLong()
        }
        // The key list is empty when no private key came back; the pair waits here until
        // setPasscode opens the database.
        pendingProfile = Profile(enrollmentContext.accountId, enrollmentContext.mailboxPassword, enrollmentContext.masterKey, null) to
            listOfNotNull(privateKey?.let { Keys(null, keyId, it, certificate, enrollmentContext.accountId, keyPassphrase(enrollmentContext.email)) })
        prefs.accountId = enrollmentContext.accountId
        prefs.deviceId = deviceId
        // A default signature is set only when none is set, so the user's own signature survives
        // reactivation.
        if (prefs.primarySignature.isEmpty()) prefs.primarySignature = mailSettingsProvider.getDefaultSignature()
    }

    /** After a recovery: the master key comes back from under the recovery code the user gave. */
    override suspend fun completeRecovery() {
        // Needs recoverAccount to have run in this instance, since that is where recoveryKey is
        // set. The field is cleared after use.
        enrollmentContext.masterKey = AesGcmCrypto.decryptWithPassword(sodiumService, recoveryKey, enrollmentContext.recoveryCode).encodeBase64()
        recoveryKey = ""
    }

    /**
     * Ends a recovery: the new password and recovery code (registered on their screens), a new
     * key pair and the recovered master key under the new recovery code.
     */
    override suspend fun activateWithRecoveryCode() {
        // newAccountKeys keeps the recovered master key, since it is no longer empty, and encrypts
        // it under the recovery code that confirmRecoveryCode stored.
        val keys = newAccountKeys()
        val result = auth.recoverAccount(
            enrollmentContext.accountId,
            deviceId,
            enrollmentContext.registerPasswordResponseAuthenticator,
            keys.profile,
            keys.csr,
            enrollmentContext.masterKey,
            keys.recoveryKey,
            keys.mailboxPasswordHash,
            enrollmentContext.continuationToken,
        )
        keepAccount(result.dbKey, result.authenticator, keys.keyId, keys.profile, result.certificate)
    }

    /** Activates this device for an account registered before: its master key, profile and database key come back. */
    override suspend fun activate() {
        val result = auth.activateDevice(enrollmentContext.email, deviceId)
        result.masterKey?.let { enrollmentContext.masterKey = it }
        result.profile?.let { enrollmentContext.recoveredProfile = it }
        // An absent certificate or one that fails to parse gives an empty key id rather than an
        // error.
        val keyId = result.certificate?.let { runCatching { pgp.parseKeyId(it).toString() }.getOrNull() }.orEmpty()
        // The returned profile string goes in as the private key, as in completeSetup.
        keepAccount(result.dbKey, result.authenticator, keyId, result.profile, result.certificate)
    }

    override suspend fun resetAccount(reason: Login.SM.Companion.LogoutReason?) {
        // Logout comes first, because it closes the database and clears the keystore before the
        // database file is deleted.
        logout(reason)
        db.deleteDatabase()
        enrollmentContext.reset()
        passcodeManager.clear()
        // An empty passcode replaces the stored one, so isLocked then finds none.
        keystore.changePasscode(SecureString(), true)
        log.clear()
        prefs.isActive = false
        failedCounter = 0
    }

    override suspend fun authenticate(reason: AuthenticationReason, preserveDBKey: Boolean) {
        // Uses the stored biometric passcode; if none is stored, the passcode getter throws
        // IllegalStateException before anything is checked.
        authenticateWithPasscode(reason, passcode, preserveDBKey)
    }

    /**
     * The unlock: the passcode must open the one-time code key, the device is attested, the
     * server authenticates the device with the one-time code and hands out its database key, and
     * the protected database opens under the key derived from both. Each wrong passcode counts
     * towards the authentication machine's limit.
     */
    override suspend fun authenticateWithPasscode(reason: AuthenticationReason, passcode: SecureString, preserveDBKey: Boolean) {
        try {
            // A wrong passcode fails here, before any network call or database access.
            if (!keystore.verifyPasscode(passcode)) throw InvalidPasswordException()
            // The server call runs first because it stores the server's database key, which the
            // key derivation on the next line follows.
            serverAuthenticate()
            val dbKey = passcodeGateway.encryptDatabaseKey(passcode, preserveDBKey)
            if (!db.openDB(dbKey?.getChars(), null)) throw InvalidPasswordException()
            failedCounter = 0
            StateMachines.authentication.plus(Authentication.SM.Event.Authenticate(reason, true, passcode, 0, null))
        } catch (e: Exception) {
            // Only the exception's class name is logged.
            AppLogger.getInstance().logError("Authentication failed: ${e.javaClass.simpleName}")
            // A blocked customer's account is reset on this device; the enrollment then says why.
            if (e is ABSCustomerIsBlockedException) resetAccount(Login.SM.Companion.LogoutReason.CustomerBlocked)
            // Only these two failures count. Network and attestation errors leave the counter
            // unchanged, and a blocked customer's reset has just set it to 0.
            if (e is ABSInvalidUserException || e is InvalidPasswordException) failedCounter += 1
            // The failure event goes out before the exception is rethrown. For example, three
            // wrong passcodes in a row send counters 1, 2 and 3.
            StateMachines.authentication.plus(Authentication.SM.Event.Authenticate(reason, false, null, failedCounter, e))
            throw e
        }
    }

    /** Attestation (where the device supports it) and authenticate; keeps the server's database key in memory. */
    private suspend fun serverAuthenticate() {
        // Without attestation support an empty token is sent; when supported, getOrThrow rethrows
        // the failed check.
        val jws = if (deviceCheck.isSupported()) appProtectionRepository.check().getOrThrow() else ""
        // A missing nonce is sent as the empty string.
        val result = auth.authenticate(prefs.pushToken, jws, prefs.nonce.orEmpty())
        result.configuration?.let { prefs.parameters = it }
        // The same key storage as keepAccount uses, replacing the key with the one from this
        // authentication.
        result.dbKey?.let { passcodeGateway.saveKey(SecureString(it.toByteArray(), it.length)) }
    }

    override suspend fun disableAuthentication() {
        keystore.changePasscode(SecureString(), true)
    }

    override suspend fun logout() = logout(null)

    internal suspend fun logout(reason: Login.SM.Companion.LogoutReason?) {
        try {
            // A failed server reset is only logged; the local logout continues.
            clearSession()
        } catch (e: Exception) {
            AppLogger.getInstance().logError("Could not clear the server session: ${e.javaClass.simpleName}")
        }
        // Listeners receive the logout event before the keystore locks and the database closes.
        StateMachines.login.plus(Login.SM.Event.Logout(reason))
        finishLogout()
    }

    override suspend fun clearSession() {
        auth.resetSession()
    }

    override suspend fun finishLogout() {
        // Locking also sends Cancel to the authentication machine, and only then do the database
        // and keystore key go.
        lock()
        db.closeDatabase()
        passcodeGateway.clearKeystore()
    }

    override suspend fun recoverAccount(email: String, recoveryCode: String) {
        // The recovery code plays the password's role in the OPAQUE login.
        opaqueLogin(recoveryCode, { auth.startRecovery(email, deviceId, it, enrollmentContext.salt).authenticator }) { proof ->
            val result = auth.completeRecovery(email, deviceId, proof)
            enrollmentContext.accountId = result.accountId
            enrollmentContext.continuationToken = result.continuationToken
            enrollmentContext.recoveredProfile = result.profile
            // The encrypted master key waits here for completeRecovery.
            this.recoveryKey = result.recoveryKey
        }
        enrollmentContext.email = email
        enrollmentContext.recoveryCode = recoveryCode
        // A recovered account is never a first activation, whatever startAuthentication stored
        // before.
        enrollmentContext.firstActivation = false
    }

    override suspend fun validateCode(validationCode: String) {
        auth.verifyEmail(enrollmentContext.email, deviceId, validationCode)
        // Kept only once the server accepted the code.
        enrollmentContext.verificationCode = validationCode
    }

    /** Looks up the account server and the mail servers of the user's domain (the mail sessions are made once the profile is stored). */
    override suspend fun syncAccount() {
        val domain = enrollmentContext.email.substringAfter("@")
        // Each lookup yields a host and a port, stored as a pair.
        dnsUtils.queryClientApi(domain).let { prefs.clientAPIHostname = it.first; prefs.clientAPIPort = it.second }
        dnsUtils.queryIMAP(domain).let { prefs.imapHostname = it.first; prefs.imapPort = it.second }
        dnsUtils.querySMTP(domain).let { prefs.smtpHostname = it.first; prefs.smtpPort = it.second }
    }

    override fun isAuthenticated(): Boolean = StateMachines.authentication.isAuthenticated

    override fun isEnrolled(): Boolean = prefs.isEnrolled

    /** A passcode is kept behind biometrics, so the biometric prompt can unlock. */
    override fun isLocked(): Boolean = isFingerprintEnabled() && keystore.getPasscode() != null

    override fun isFingerprintEnabled(): Boolean = prefs.isUseBiometricAuthentication

    /** The passcode kept for biometric unlock; throws when none is stored. */
    override val passcode: SecureString
        get() = keystore.getPasscode() ?: throw IllegalStateException("No passcode stored")

    override fun lock() {
        // Locks the keystore, then sends Cancel so the authentication machine leaves its
        // authenticated state.
        keystore.lockKeystore()
        StateMachines.authentication.plus(Authentication.SM.Event.Cancel)
    }
}
