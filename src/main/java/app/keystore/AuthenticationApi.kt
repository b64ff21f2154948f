/*
 * Declares the suspending server calls for registration, account recovery, login, profile sync,
 * master key upload and password change. Several flows are split into a start call and a complete
 * call. An account id, device id, continuation token or authenticator string is passed to many
 * calls within each flow. Most calls return their own nested AuthenticateResult type, while
 * clearSession and setMasterKey return Unit.
 */
package app.keystore

import asp.lockmail.core.data.datasources.model.AuthenticateResult

interface AuthenticationApi {

    //
    // REGISTRATION APIs
    //
    suspend fun verifyEmail(email: String, deviceId: String, verificationCode: String): AuthenticateResult.VerifyEmail

    /**
     * Receives the account id and continuation token together with the authenticators, profile,
     * certificate signing request, both keys and the mailbox password, all as String values.
     */
    suspend fun completeRegistration(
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
    ): AuthenticateResult.CompleteRegistration


    //
    // SYNC APIs
    //
    suspend fun registerPassword(accountId: Long, deviceId: String, continuationToken: String, authenticator: String):
            AuthenticateResult.RegisterPassword

    /**
     * Has exactly the same parameters as registerPassword; only the result type differs.
     */
    suspend fun registerRecoveryKey(accountId: Long, deviceId: String, continuationToken: String, authenticator: String):
            AuthenticateResult.RegisterRecoveryKey

    //
    // RECOVERY APIs
    //

    suspend fun startRecovery(email: String, deviceId: String, authenticator: String, salt: String): AuthenticateResult.StartRecovery

    /**
     * Unlike startRecovery, this takes no salt argument.
     */
    suspend fun completeRecovery(email: String, deviceId: String, authenticator: String): AuthenticateResult.CompleteRecovery

    /**
     * Takes the master key encrypted both with the new password and with the recovery key, along
     * with a mailbox password hash and a continuation token.
     */
    suspend fun recoverAccount(
        accountId: Long,
        deviceId: String,
        authenticator: String,
        encryptedProfile: String,
        certificate: String,
        encryptedMasterKeyWithNewPassword: String,
        encryptedMasterKeyWithRecoveryKey: String,
        mailboxPasswordHash: String,
        continuationToken: String
    ): AuthenticateResult.RecoverAccount

    //
    // AUTHENTICATION APIs
    //
    suspend fun authenticate(pushToken: String, jws: String, playIntegritySupported: Boolean, nonce: String):
            AuthenticateResult.Authenticate

    suspend fun startAuthentication(email: String, deviceId: String, authenticator: String, salt: String): AuthenticateResult.StartAuthentication

    /**
     * Completes the login started by startAuthentication.
     */
    suspend fun completeAuthentication(email: String, deviceId: String, authenticator: String, salt: String): AuthenticateResult.CompleteAuthentication

    /**
     * Takes only an email and a device id, with no authenticator.
     */
    suspend fun activateDevice(email: String, deviceId: String): AuthenticateResult.ActivateDevice

    suspend fun clearSession()

    /**
     * Both sync profile steps take only an authenticator string.
     */
    suspend fun startSyncProfile(authenticator: String): AuthenticateResult.StartSyncProfile

    suspend fun completeSyncProfile(authenticator: String): AuthenticateResult.CompleteSyncProfile

    //
    // ACCOUNT APIs
    //
    suspend fun setMasterKey(authenticator: String, masterKey: String)

    //
    // PASSWORD APIs
    //
    suspend fun startChangePassword(authenticator: String): AuthenticateResult.StartChangePassword
}
