/*
 * Password-change start reply: a validated return code and an authenticator that may be null.
 */
package asp.lockmail.framework.abs.validation

data class StartChangePasswordResponse(
	@field:ReturnCode val rc: Int,
	@field:Base64 val authenticator: String?
)
