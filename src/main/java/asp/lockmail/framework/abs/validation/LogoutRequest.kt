/*
 * Logout request with only annotated account id, device id and Otp fields.
 */
package asp.lockmail.framework.abs.validation

data class LogoutRequest(
    @field:AccountId val accountId: Long,
    @field:DeviceId val deviceId: String,
    @field:Otp val otp: String
)
