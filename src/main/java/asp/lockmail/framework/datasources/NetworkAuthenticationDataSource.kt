/*
 * Turns each AuthenticationApi request into one AuthenticationService call and unwraps its Result2
 * into an AuthenticateResult or an exception. The methods fall into two kinds. Account setup,
 * recovery and sign-in steps take email or accountId and deviceId as arguments. startSyncProfile,
 * completeSyncProfile, authenticate, clearSession, setMasterKey and startChangePassword instead
 * read accountId and deviceId from preferences and attach a one-time key taken from otpService.
 * Those six keep one order: fetchKey, stop early on null, call the service, unlock in a finally
 * block, then check rc. Several results carry a continuationToken or authenticator that other
 * methods here accept as parameters.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.data.datasources.model.AuthenticateResult
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.services.AuthenticationService
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import app.keystore.AuthenticationApi
import app.crypto.PasscodeManager
import passcode.Result2

/**
 * Wraps every AuthenticationService call in one rule. A Result2.Failure rethrows its exception, a
 * Success with rc other than ABSErrors.OK throws the mapped exception, and only an OK rc yields an
 * AuthenticateResult. No method here returns null.
 */
internal class NetworkAuthenticationDataSource(
    val preferences: LockmailPreferences,
    private val otpService: PasscodeManager,
    private val service: AuthenticationService
) : AuthenticationApi {
    /**
     * Confirms a verification code for an email and device pair. The result holds no data, so a
     * normal return is the only sign that rc was OK.
     */
    override suspend fun verifyEmail(
        email: String,
        deviceId: String,
        verificationCode: String,
    ): AuthenticateResult.VerifyEmail {
        return when (val res = service.verifyEmail(email, deviceId, verificationCode)) {
            is Result2.Success -> {
                if (res.data.rc != ABSErrors.OK.rc) {
                    // If getExceptionFromCode yields null for this rc, the !! throws a
                    // NullPointerException in its place. Either way, a non-OK rc always ends in a
                    // throw.
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                }
                AuthenticateResult.VerifyEmail()
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Activates deviceId for email. No OTP is involved and no rc is logged.
     */
    override suspend fun activateDevice(
        email: String, deviceId: String
    ): AuthenticateResult.ActivateDevice {
        return when (val res = service.activateDevice(email, deviceId)) {
            is Result2.Success -> {
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    // The response fields are passed by position, so this order (authenticator,
                    // certificate, dbKey, masterKey, profile) must match the ActivateDevice
                    // constructor's parameter order.
                    AuthenticateResult.ActivateDevice(
                        result.authenticator,
                        result.certificate,
                        result.dbKey,
                        result.masterKey,
                        result.profile
                    )
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * The only method that treats one non-OK rc apart from the rest. CREDENTIALS_NEEDED becomes
     * its own exception type instead of going through getExceptionFromCode.
     */
    override suspend fun startAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): AuthenticateResult.StartAuthentication {
        return when (val res = service.startAuthentication(email, deviceId, authenticator, salt)) {
            is Result2.Success -> {
                val result = res.data
                // This inner return leaves the function directly. Example: an rc equal to OK.rc
                // yields accountId, authenticator, continuationToken and features, while
                // CREDENTIALS_NEEDED.rc is logged as an error and then thrown as
                // CredentialsNeededException.
                return when (val rc = result.rc) {
                    ABSErrors.OK.rc -> AuthenticateResult.StartAuthentication(
                        result.accountId,
                        result.authenticator,
                        result.continuationToken,
                        result.features
                    )
                    ABSErrors.CREDENTIALS_NEEDED.rc -> {
                        AppLogger.getInstance().logError("startAuthentication ABS request failure. rc: " + result.rc)
                        throw CredentialsNeededException()
                    }
                    else -> throw ABSErrors.getExceptionFromCode(rc)!!
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Sends the caller's authenticator together with the stored accountId and deviceId and a fresh
     * key, and returns the server's authenticator.
     */
    override suspend fun startSyncProfile(
        authenticator: String
    ): AuthenticateResult.StartSyncProfile {
        val otp = otpService.fetchKey()
        // A null key stops the call before any request is made. otpService is unlocked and then
        // locked again, in that order, and a bare Exception with no rc or message reaches the
        // caller.
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        // The finally block runs unlock whether the service call returns a Result2 or throws,
        // including a cancellation at this suspend point. So unlock always comes before the rc
        // check below.
        val res = try {
            service.startSyncProfile(preferences.accountId, preferences.deviceId, otp, authenticator)
        } finally {
            otpService.unlock()
        }
        return when (res) {
            is Result2.Success -> {
                val result = res.data
                // Logs the rc for every Success, OK included, before it is checked.
                AppLogger.getInstance().logWarning("Finished authenticate ABS request with rc: " + result.rc)
                if (result.rc != ABSErrors.OK.rc) {
                    // Only the two sync-profile methods call lock() on a non-OK rc. Here it runs
                    // after the finally's unlock and before the mapped exception is thrown, while
                    // a Failure result leaves otpService unlocked.
                    otpService.lock()
                    throw ABSErrors.getExceptionFromCode(result.rc)!!
                }
                AuthenticateResult.StartSyncProfile(result.authenticator)
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Same key handling and lock-on-bad-rc sequence as startSyncProfile. On OK it returns the
     * profile and the masterKey, in that order.
     */
    override suspend fun completeSyncProfile(
        authenticator: String
    ): AuthenticateResult.CompleteSyncProfile {
        val otp = otpService.fetchKey()
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val res = try {
            service.completeSyncProfile(preferences.accountId, preferences.deviceId, otp, authenticator)
        } finally {
            otpService.unlock()
        }
        return when (res) {
            is Result2.Success -> {
                val result = res.data
                AppLogger.getInstance().logWarning("Finished authenticate ABS request with rc: " + result.rc)
                if (result.rc != ABSErrors.OK.rc) {
                    otpService.lock()
                    throw ABSErrors.getExceptionFromCode(result.rc)!!
                }
                AuthenticateResult.CompleteSyncProfile(result.profile, result.masterKey)
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Starts recovery with the caller-supplied email, deviceId, authenticator and salt; no OTP is
     * used. On OK it returns the authenticator and features.
     */
    override suspend fun startRecovery(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): AuthenticateResult.StartRecovery {
        return when (val res = service.startRecovery(email, deviceId, authenticator, salt)) {
            is Result2.Success -> {
                // The rc is logged for every Success before it is compared, so failing codes also
                // leave a log line.
                AppLogger.getInstance().logWarning("Finished startRecovery ABS request with rc: " + res.data.rc)
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    AuthenticateResult.StartRecovery(result.authenticator, result.features)
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Second recovery step. On OK it returns accountId, recoveryKey, profile and
     * continuationToken, and the rc of every Success is logged first.
     */
    override suspend fun completeRecovery(
        email: String,
        deviceId: String,
        authenticator: String,
    ): AuthenticateResult.CompleteRecovery {
        return when (val res = service.completeRecovery(email, deviceId, authenticator)) {
            is Result2.Success -> {
                AppLogger.getInstance()
                    .logWarning("Finished completeRecovery ABS request with rc: " + res.data.rc)
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    AuthenticateResult.CompleteRecovery(
                        result.accountId,
                        result.recoveryKey,
                        result.profile,
                        result.continuationToken
                    )
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Takes accountId as a Long rather than an email and passes all nine values to the service by
     * position. Unlike the recovery steps above, it logs nothing on a non-OK rc.
     */
    override suspend fun recoverAccount(
        accountId: Long,
        deviceId: String,
        authenticator: String,
        encryptedProfile: String,
        certificate: String,
        encryptedMasterKeyWithNewPassword: String,
        encryptedMasterKeyWithRecoveryKey: String,
        mailboxPasswordHash: String,
        continuationToken: String
    ): AuthenticateResult.RecoverAccount {
        return when(val res = service.recoverAccount(
            accountId,
            deviceId,
            authenticator,
            encryptedProfile,
            certificate,
            encryptedMasterKeyWithNewPassword,
            encryptedMasterKeyWithRecoveryKey,
            mailboxPasswordHash,
            continuationToken,
        )) {
            is Result2.Success -> {
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    // Only authenticator, certificate and dbKey are taken from the response.
                    AuthenticateResult.RecoverAccount(result.authenticator, result.certificate, result.dbKey)
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Registers a password against a continuationToken. On OK it returns a new continuationToken,
     * the authenticator and algorithmOptions.
     */
    override suspend fun registerPassword(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String
    ): AuthenticateResult.RegisterPassword {
        return when (val res = service.registerPassword(accountId, deviceId, continuationToken, authenticator)) {
            is Result2.Success -> {
                AppLogger.getInstance().logWarning("Finished registerPassword ABS request with rc: " + res.data.rc)
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    AuthenticateResult.RegisterPassword(result.continuationToken, result.authenticator, result.algorithmOptions)
                }
            }
            is Result2.Failure -> {
                // Unlike most methods here, a transport Failure is logged before its exception is
                // rethrown.
                AppLogger.getInstance().logWarning("Finished registerPassword ABS request with error: " + res.exception)
                throw res.exception
            }
        }
    }

    /**
     * Registers a recovery-key authenticator. On OK it returns the authenticator and a
     * continuationToken for the next registration step.
     */
    override suspend fun registerRecoveryKey(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String
    ): AuthenticateResult.RegisterRecoveryKey {
        return when (val res = service.registerRecoveryKey(accountId, deviceId, continuationToken, authenticator)) {
            is Result2.Success -> {
                AppLogger.getInstance().logWarning("Finished startRecovery ABS request with rc: " + res.data.rc)
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    AuthenticateResult.RegisterRecoveryKey(result.authenticator, result.continuationToken)
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Final registration step, taking ten values passed to the service by position. On OK it
     * returns certificate, authenticator and dbKey.
     */
    override suspend fun completeRegistration(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String,
        recoveryKeyAuthenticator: String,
        profile: String,
        csr: String,
        masterKey: String,
        recoveryKey: String,
        mailboxPassword: String
    ): AuthenticateResult.CompleteRegistration {
        // The when is a statement, not an expression. The OK branch returns and every other branch
        // throws, so no path reaches the end of the function.
        when (val res = service.completeRegistration(accountId, deviceId, continuationToken, authenticator, recoveryKeyAuthenticator, profile, csr, masterKey, recoveryKey, mailboxPassword)) {
            is Result2.Success -> {
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                } else {
                    val result = res.data
                    return AuthenticateResult.CompleteRegistration(result.certificate, result.authenticator, result.dbKey)
                }
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Sends the push token, jws, the playIntegritySupported flag and nonce, along with the stored
     * ids and a fresh key. On OK it returns configuration and dbKey.
     */
    override suspend fun authenticate(
        pushToken: String,
        jws: String,
        playIntegritySupported: Boolean,
        nonce: String
    ): AuthenticateResult.Authenticate {
        // Same null-key handling as the other key-signed methods: unlock, lock, then a bare
        // Exception.
        val otp = otpService.fetchKey()
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }

        val res = try {
            service.authenticate(preferences.accountId, preferences.deviceId, otp, pushToken, jws, playIntegritySupported, nonce)
        } finally {
            otpService.unlock()
        }
        return when (res) {
            is Result2.Success -> {
                val result = res.data
                AppLogger.getInstance().logWarning("Finished authenticate ABS request with rc: " + result.rc)

                if (result.rc != ABSErrors.OK.rc) {
                    // Unlike the sync-profile methods, a non-OK rc here throws without calling
                    // otpService.lock().
                    throw ABSErrors.getExceptionFromCode(result.rc)!!
                }
                AuthenticateResult.Authenticate(result.configuration, result.dbKey)
            }
            is Result2.Failure -> throw res.exception
        }
    }

    /**
     * Sends a logout for the stored accountId and deviceId. It returns Unit on OK and throws
     * otherwise.
     */
    override suspend fun clearSession() {
        val otp = otpService.fetchKey()
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val res = try {
            service.logout(preferences.accountId, preferences.deviceId, otp)
        } finally {
            otpService.unlock()
        }
        // Used as a statement because nothing is returned. A Success with an OK rc simply falls
        // out of the when.
        when (res) {
            is Result2.Success -> {
                val result = res.data
                AppLogger.getInstance().logWarning("Finished logout ABS request with rc: " + result.rc)
                if (result.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.rc)!!
                }
            }
            is Result2.Failure -> {
                AppLogger.getInstance()
                    .logWarning("Finished logout ABS request with error: " + res.exception)
                throw res.exception
            }
        }
    }

    /**
     * Finishes a password change by sending authenticator and masterKey through
     * completeChangePassword. It returns nothing and throws on any non-OK rc or Failure.
     */
    override suspend fun setMasterKey(
        authenticator: String,
        masterKey: String,
    ) {
        val otp = otpService.fetchKey()
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val res = try {
            service.completeChangePassword(preferences.accountId, preferences.deviceId, otp, authenticator, masterKey)
        } finally {
            // Unlocks before the result is inspected, so a thrown mapped exception below leaves
            // otpService unlocked.
            otpService.unlock()
        }
        when (res) {
            is Result2.Success -> {
                AppLogger.getInstance().logWarning("Finished completeChangePassword ABS request with rc: " + res.data.rc)
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                }
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logWarning("Finished completeChangePassword ABS with error: " + res.exception)
                throw res.exception
            }
        }
    }

    /**
     * Begins a password change signed with a fresh key and returns the server's authenticator.
     * Both rc and Failure exceptions are logged.
     */
    override suspend fun startChangePassword(
        authenticator: String
    ): AuthenticateResult.StartChangePassword {
        val otp = otpService.fetchKey()
        if (otp == null) {
            AppLogger.getInstance().logInfo("OTP generation fails")
            otpService.unlock()
            otpService.lock()
            throw Exception()
        }
        val res = try {
            service.startChangePassword(preferences.accountId, preferences.deviceId, otp, authenticator)
        } finally {
            otpService.unlock()
        }
        return when (res) {
            is Result2.Success -> {
                val result = res.data
                AppLogger.getInstance().logWarning("Finished startChangePassword ABS request with rc: " + result.rc)
                if (result.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(result.rc)!!
                }
                AuthenticateResult.StartChangePassword(result.authenticator)
            }
            is Result2.Failure -> {
                AppLogger.getInstance().logWarning("Finished startChangePassword ABS with error: " + res.exception)
                throw res.exception
            }
        }
    }

    /**
     * Second sign-in step, keyed by email and deviceId with no OTP and no logging. On OK it
     * returns the maskedAddress and features from the response.
     */
    override suspend fun completeAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): AuthenticateResult.CompleteAuthentication {
        return when (val res = service.completeAuthentication(email, deviceId, authenticator, salt)) {
            is Result2.Success -> {
                if (res.data.rc != ABSErrors.OK.rc) {
                    throw ABSErrors.getExceptionFromCode(res.data.rc)!!
                }
                AuthenticateResult.CompleteAuthentication(res.data.maskedAddress, res.data.features)
            }
            is Result2.Failure -> throw res.exception
        }
    }
}
