/*
 * Password-change start request for an account and device, carrying otp and authenticator, with
 * all four fields annotation-validated.
 */
package asp.lockmail.framework.abs.validation

data class StartChangePasswordRequest(
	@field:AccountId val accountId: Long,
	@field:DeviceId val deviceId: String,
	@field:Otp val otp: String,
	@field:Base64 val authenticator: String
)
