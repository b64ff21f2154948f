/*
 * Authentication start request; every field except salt has a validation annotation.
 */
package asp.lockmail.framework.abs.validation

data class StartAuthenticationRequest(
	@field:Email val username: String,
	@field:DeviceId val deviceId: String,
	@field:Base64 val authenticator: String,
	val salt: String
)
