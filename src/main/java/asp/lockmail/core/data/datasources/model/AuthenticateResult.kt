/*
 * Holds immutable result values for authentication, registration, recovery, sync and device steps,
 * nested in one object so each is named AuthenticateResult.X. They carry data only; most fields
 * are nullable, so readers must handle null.
 */
package asp.lockmail.core.data.datasources.model

import asp.lockmail.core.common.models.AlgorithmOptions
import asp.lockmail.core.domain.models.Parameter

object AuthenticateResult {
    /**
     * The data class representing the preauthenticate result
     * @property nonce: The nonce returned by the preauthenticate step
     **/
    data class Preauthenticate(val nonce: String?)

    /**
     * The data class representing the authenticate result
     * @property configuration: The configuration parameters
     * @property dbKey: The database key, may be null
     **/
    data class Authenticate(val configuration: List<Parameter>?, val dbKey: String?)

    data class StartSyncProfile(val authenticator: String?)
    data class CompleteSyncProfile (val profile: String?, val masterKey: String?)

    /**
     * Unlike most results here, authenticator is non-null and must be supplied; only features may
     * be null.
     */
    data class StartRecovery(val authenticator: String, val features: String?)
    /**
     * All four fields are non-null, so every value must exist to build this result.
     */
    data class CompleteRecovery(
        val accountId: Long,
        val recoveryKey: String,
        val profile: String,
        val continuationToken: String
    )

    data class StartChangePassword(
        val authenticator: String?,
    )
    data class RegisterRecoveryKey(val authenticator: String?, val continuationToken: String?)

    data class StartAuthentication(
        val accountId: Long?,
        val authenticator: String?,
        val continuationToken: String?,
        val features: String?
    )
    /**
     * maskedAddress must be non-null, while features may be null.
     */
    data class CompleteAuthentication(val maskedAddress: String, val features: String?)

    data class CompleteRegistration(
        val certificate: String?,
        val authenticator: String?,
        val dbKey: String?,
    )
    /**
     * A plain class without fields, not a data class, so two instances are equal only when they
     * are the same object.
     */
    class VerifyEmail()

    data class RecoverAccount(
        val authenticator: String?,
        val certificate: String?,
        val dbKey: String?
    )

    data class ActivateDevice(
        val authenticator: String?,
        val certificate: String?,
        val dbKey: String?,
        val masterKey: String?,
        val profile: String?
    )

    data class RegisterPassword(
        val continuationToken: String?,
        val authenticator: String?,
        val algorithmOptions: AlgorithmOptions?
    )
}
