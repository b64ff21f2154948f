/*
 * Recovery key registration reply, like the password reply but without algorithm options.
 */
package asp.lockmail.framework.abs.validation

data class RegisterRecoveryKeyResponse(
    @ReturnCode
    val rc: Int,
    @Token
    val continuationToken: String?,
    @Base64
    val authenticator: String?,
)
