/*
 * Profile-sync start request, with the same fields and annotations as the password-change start
 * request.
 */
package asp.lockmail.framework.abs.validation

data class StartSyncProfileRequest(
	@field:AccountId val accountId: Long,
	@field:DeviceId val deviceId: String,
	@field:Otp val otp: String,
	@field:Base64 val authenticator: String
)
