/*
 * Recovery start request, with the same fields and annotations as the authentication start
 * request; salt alone is unvalidated.
 */
package asp.lockmail.framework.abs.validation

data class StartRecoveryRequest(
	@field:Email val username: String,
	@field:DeviceId val deviceId: String,
	@field:Base64 val authenticator: String,
	val salt: String
)
