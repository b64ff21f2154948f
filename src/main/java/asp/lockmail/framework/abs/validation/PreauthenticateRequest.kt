/*
 * Pre-authentication input pairing an account and device with a six-digit one-time code.
 */
package asp.lockmail.framework.abs.validation

data class PreauthenticateRequest(
    @AccountId val accountId: Long,
    @DeviceId val deviceId: String,
    @Otp val otp: String
)
