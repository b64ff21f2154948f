/*
 * Declares the account authentication contract: sign-in, password and recovery-code checks,
 * passcode setup, EULA acceptance, activation, logout and locking. Most operations are suspend
 * functions. The state queries, the passcode property and lock are not, so they can be called
 * outside a coroutine.
 */
package app.sync

import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason

interface AuthenticationWorker {
    /**
     * sendR is optional and defaults to false.
     */
    suspend fun startAuthentication(
        email: String,
        password: String,
        sendR: Boolean = false,
    )

    suspend fun verifyPassword(password: String)
    suspend fun confirmPassword(password: String)
    suspend fun confirmRecoveryCode(rcode: String)

    /**
     * Declares SetActiveAfterEnrollmentException for Java callers. Kotlin does not enforce checked
     * exceptions, so Kotlin callers must catch it explicitly.
     */
    @Throws(SetActiveAfterEnrollmentException::class)
    suspend fun setPasscode(
        passcode: SecureString,
        preserveDBKey: Boolean,
    )

    suspend fun changePassword(password: String)
    suspend fun acceptEula(eulaInfo: EulaInfo)
    suspend fun getEula(): EulaInfo
    suspend fun loginWithPassword(password: String)
    suspend fun completeSetup()
    /**
     * reason defaults to null, so resetAccount() can be called without a logout reason.
     */
    suspend fun resetAccount(reason: Login.SM.Companion.LogoutReason? = null)
    suspend fun authenticate(
        reason: AuthenticationReason,
        preserveDBKey: Boolean,
    )

    /**
     * Variant of authenticate that takes the passcode explicitly.
     */
    suspend fun authenticateWithPasscode(
        reason: AuthenticationReason,
        passcode: SecureString,
        preserveDBKey: Boolean,
    )

    suspend fun disableAuthentication()
    suspend fun logout()
    suspend fun clearSession()
    suspend fun finishLogout()
    suspend fun recoverAccount(
        email: String,
        recoveryCode: String,
    )

    suspend fun completeRecovery()
    suspend fun activateWithRecoveryCode()
    suspend fun activate()

    suspend fun validateCode(validationCode: String)
    suspend fun syncAccount()
    fun isAuthenticated(): Boolean
    fun isEnrolled(): Boolean
    fun isLocked(): Boolean
    fun isFingerprintEnabled(): Boolean
    val passcode: SecureString
    fun lock()
}
