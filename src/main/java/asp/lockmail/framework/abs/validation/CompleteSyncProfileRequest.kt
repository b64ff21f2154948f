/*
 * Request pairing account, device and one-time code with a Base64 authenticator.
 */
package asp.lockmail.framework.abs.validation

data class CompleteSyncProfileRequest(
    @AccountId val accountId: Long,
    @DeviceId val deviceId: String,
    @Otp val otp: String,
    @Base64 val authenticator: String
)
