/*
 * Password registration request whose four fields each carry a validation annotation.
 */
package asp.lockmail.framework.abs.validation

data class RegisterPasswordRequest(
    @AccountId
    val accountId: Long,
    @DeviceId
    val deviceId: String,
    @Token
    val continuationToken: String,
    @Base64
    val authenticator: String,
)
