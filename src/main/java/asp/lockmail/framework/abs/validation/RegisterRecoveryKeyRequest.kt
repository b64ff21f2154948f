/*
 * Recovery key registration request with the same four annotated fields as the password request.
 */
package asp.lockmail.framework.abs.validation

data class RegisterRecoveryKeyRequest(
    @AccountId
    val accountId: Long,
    @DeviceId
    val deviceId: String,
    @Token
    val continuationToken: String,
    @Base64
    val authenticator: String,
)
