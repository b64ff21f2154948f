/*
 * Forwards account authentication, registration, recovery and profile-sync requests to
 * AuthenticationApi and returns each result unchanged. Every method makes one call with its
 * arguments in the same order. The one exception is authenticate, which also reads the Play
 * Integrity switch from BooleanParameterSource and inserts it. The gateway keeps no state and
 * enforces no order between the start and complete calls.
 */
package app.gateway

import app.keystore.AuthenticationApi
import app.keystore.BooleanParameterSource
import asp.lockmail.core.data.datasources.BooleanParameter
import asp.lockmail.core.data.datasources.model.AuthenticateResult

/**
 * There are two sources: the API serves every request, and the parameter source is read only by
 * authenticate.
 */
class AuthenticationGateway(
    private val dataSource: AuthenticationApi,
    private val parametersDataSource: BooleanParameterSource,
) {
    suspend fun activateDevice(
        email: String,
        deviceId: String,
    ): AuthenticateResult.ActivateDevice = dataSource.activateDevice(email, deviceId)

    /**
     * The flag is read on every call rather than cached, and it goes third, between jws and nonce.
     * A changed PlayIntegritySupported value therefore applies to the next call.
     */
    suspend fun authenticate(
        pushToken: String,
        jws: String,
        nonce: String,
    ): AuthenticateResult.Authenticate = dataSource.authenticate(
        pushToken,
        jws,
        parametersDataSource.isEnabled(BooleanParameter.PlayIntegritySupported),
        nonce,
    )

    suspend fun completeAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String,
    ): AuthenticateResult.CompleteAuthentication = dataSource.completeAuthentication(email, deviceId, authenticator, salt)

    /**
     * There is no declared return type, so the caller gets whatever dataSource.setMasterKey
     * returns.
     */
    suspend fun setMasterKey(
        authenticator: String,
        masterKey: String,
    ) = dataSource.setMasterKey(authenticator, masterKey)

    suspend fun completeRecovery(
        email: String,
        deviceId: String,
        authenticator: String,
    ): AuthenticateResult.CompleteRecovery = dataSource.completeRecovery(email, deviceId, authenticator)

    /**
     * Ten arguments are forwarded by position, and most are Strings. Swapping two would still
     * compile, so the order must stay matched to AuthenticationApi.completeRegistration.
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
        mailboxPassword: String,
    ): AuthenticateResult.CompleteRegistration = dataSource.completeRegistration(
        accountId,
        deviceId,
        continuationToken,
        authenticator,
        recoveryKeyAuthenticator,
        profile,
        csr,
        masterKey,
        recoveryKey,
        mailboxPassword,
    )

    /**
     * completeSyncProfile, startChangePassword and startSyncProfile take only an authenticator,
     * with no email or device id.
     */
    suspend fun completeSyncProfile(authenticator: String): AuthenticateResult.CompleteSyncProfile = dataSource.completeSyncProfile(authenticator)

    /**
     * The same positional risk applies as in completeRegistration: nine arguments, eight of them
     * Strings, are forwarded in order.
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
        continuationToken: String,
    ): AuthenticateResult.RecoverAccount = dataSource.recoverAccount(
        accountId,
        deviceId,
        authenticator,
        encryptedProfile,
        certificate,
        encryptedMasterKeyWithNewPassword,
        encryptedMasterKeyWithRecoveryKey,
        mailboxPasswordHash,
        continuationToken,
    )

    /**
     * Same four arguments as registerRecoveryKey; only the API method called differs.
     */
    suspend fun registerPassword(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String,
    ): AuthenticateResult.RegisterPassword = dataSource.registerPassword(accountId, deviceId, continuationToken, authenticator)

    suspend fun registerRecoveryKey(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String,
    ): AuthenticateResult.RegisterRecoveryKey = dataSource.registerRecoveryKey(accountId, deviceId, continuationToken, authenticator)

    /**
     * The gateway name is resetSession, but it calls clearSession on the API and resets nothing
     * else itself.
     */
    suspend fun resetSession() = dataSource.clearSession()

    /**
     * startAuthentication, completeAuthentication and startRecovery share the same four arguments
     * and differ only in which API method they call.
     */
    suspend fun startAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String,
    ): AuthenticateResult.StartAuthentication = dataSource.startAuthentication(email, deviceId, authenticator, salt)

    suspend fun startChangePassword(authenticator: String): AuthenticateResult.StartChangePassword = dataSource.startChangePassword(authenticator)

    suspend fun startRecovery(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String,
    ): AuthenticateResult.StartRecovery = dataSource.startRecovery(email, deviceId, authenticator, salt)

    suspend fun startSyncProfile(authenticator: String): AuthenticateResult.StartSyncProfile = dataSource.startSyncProfile(authenticator)

    suspend fun verifyEmail(
        email: String,
        deviceId: String,
        validationCode: String,
    ): AuthenticateResult.VerifyEmail = dataSource.verifyEmail(email, deviceId, validationCode)
}
