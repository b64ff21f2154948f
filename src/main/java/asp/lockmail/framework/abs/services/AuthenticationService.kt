/*
 * Declares the account, login, registration, recovery and password operations as suspend calls
 * that return Result2 wrappers. Callers identify themselves in one of three ways. activateDevice,
 * verifyEmail, startAuthentication, completeAuthentication, startRecovery and completeRecovery use
 * an email. preauthenticate, authenticate, logout, fetchChallenge, the sync profile calls and the
 * change password calls use accountId with an otp. registerPassword, registerRecoveryKey,
 * completeRegistration and recoverAccount use accountId with a continuationToken. There are
 * eighteen methods here, while ABSServerService has nineteen authentication-path endpoints, two of
 * which share AuthenticateRequest.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.framework.abs.validation.ActivateDeviceResponse
import asp.lockmail.framework.abs.validation.AuthenticateResponse
import asp.lockmail.framework.abs.validation.CompleteAuthenticationResponse
import asp.lockmail.framework.abs.validation.CompleteChangePasswordResponse
import asp.lockmail.framework.abs.validation.CompleteRecoveryResponse
import asp.lockmail.framework.abs.validation.CompleteRegistrationResponse
import asp.lockmail.framework.abs.validation.CompleteSyncProfileResponse
import asp.lockmail.framework.abs.validation.FetchChallengeResponse
import asp.lockmail.framework.abs.validation.LogoutResponse
import asp.lockmail.framework.abs.validation.PreauthenticateResponse
import asp.lockmail.framework.abs.validation.RecoverAccountResponse
import asp.lockmail.framework.abs.validation.RegisterPasswordResponse
import asp.lockmail.framework.abs.validation.RegisterRecoveryKeyResponse
import asp.lockmail.framework.abs.validation.StartAuthenticationResponse
import asp.lockmail.framework.abs.validation.StartChangePasswordResponse
import asp.lockmail.framework.abs.validation.StartRecoveryResponse
import asp.lockmail.framework.abs.validation.StartSyncProfileResponse
import asp.lockmail.framework.abs.validation.VerifyEmailResponse

import passcode.Result2

interface AuthenticationService {
    /**
     * pushToken and nonce may be null while jws may not. playIntegritySupported is the only
     * Boolean parameter in the interface, and ABSServerService offers two authenticate paths that
     * take the same request type.
     */
    suspend fun authenticate(
        accountId: Long,
        deviceId: String,
        otp: String,
        pushToken: String?,
        jws: String,
        playIntegritySupported: Boolean,
        nonce: String?
    ): Result2<AuthenticateResponse>

    suspend fun activateDevice(
        email: String,
        deviceId: String
    ): Result2<ActivateDeviceResponse>

    suspend fun verifyEmail(
        email: String,
        deviceId: String,
        verificationCode: String
    ): Result2<VerifyEmailResponse>

    suspend fun preauthenticate(
        accountId: Long,
        deviceId: String,
        otp: String
    ): Result2<PreauthenticateResponse>

    /**
     * Has exactly the same parameters as completeAuthentication, including salt, so the two differ
     * only in which call is made.
     */
    suspend fun startAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): Result2<StartAuthenticationResponse>

    /**
     * Because the parameter list matches startAuthentication, passing arguments in the wrong order
     * compiles without error.
     */
    suspend fun completeAuthentication(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): Result2<CompleteAuthenticationResponse>

    suspend fun logout(
        accountId: Long,
        deviceId: String,
        otp: String
    ): Result2<LogoutResponse>

    suspend fun fetchChallenge(
        accountId: Long,
        deviceId: String,
        otp: String
    ): Result2<FetchChallengeResponse>

    /**
     * registerPassword and registerRecoveryKey take identical parameters; each sends one
     * authenticator under the continuationToken.
     */
    suspend fun registerPassword(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String
    ): Result2<RegisterPasswordResponse>

    suspend fun registerRecoveryKey(
        accountId: Long,
        deviceId: String,
        continuationToken: String,
        authenticator: String
    ): Result2<RegisterRecoveryKeyResponse>

    /**
     * This is the widest call here. It carries the continuationToken, both authenticators, and the
     * profile, csr, masterKey, recoveryKey and mailboxPassword strings, so all of them must be
     * ready before it is made.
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
    ): Result2<CompleteRegistrationResponse>

    /**
     * startSyncProfile and completeSyncProfile take identical parameters, with an otp instead of a
     * continuationToken.
     */
    suspend fun startSyncProfile(
        accountId: Long,
        deviceId: String,
        otp: String,
        authenticator: String
    ): Result2<StartSyncProfileResponse>

    suspend fun completeSyncProfile(
        accountId: Long,
        deviceId: String,
        otp: String,
        authenticator: String
    ): Result2<CompleteSyncProfileResponse>

    /**
     * Takes a salt, while completeRecovery does not.
     */
    suspend fun startRecovery(
        email: String,
        deviceId: String,
        authenticator: String,
        salt: String
    ): Result2<StartRecoveryResponse>

    suspend fun completeRecovery(
        email: String,
        deviceId: String,
        authenticator: String
    ): Result2<CompleteRecoveryResponse>

    /**
     * Takes the same profile, csr, masterKey, recoveryKey and mailboxPassword strings as
     * completeRegistration, but only one authenticator, and puts continuationToken last.
     */
    suspend fun recoverAccount(
        accountId: Long,
        deviceId: String,
        authenticator: String,
        profile: String,
        csr: String,
        masterKey: String,
        recoveryKey: String,
        mailboxPassword: String,
        continuationToken: String
    ): Result2<RecoverAccountResponse>

    suspend fun startChangePassword(
        accountId: Long,
        deviceId: String,
        otp: String,
        authenticator: String
    ): Result2<StartChangePasswordResponse>

    /**
     * Adds masterKey to the parameters of startChangePassword; it is the only call outside
     * registration and recovery that sends a masterKey.
     */
    suspend fun completeChangePassword(
        accountId: Long,
        deviceId: String,
        otp: String,
        authenticator: String,
        masterKey: String
    ): Result2<CompleteChangePasswordResponse>
}
