/*
 * Authentication start reply: the return code is always set, while account id, continuation token,
 * authenticator and features may each be null.
 */
package asp.lockmail.framework.abs.validation

data class StartAuthenticationResponse(
	@field:ReturnCode val rc: Int,
	@field:AccountId val accountId: Long?,
	@field:Token val continuationToken: String?,
	@field:Base64 val authenticator: String?,
	val features: String?
)
