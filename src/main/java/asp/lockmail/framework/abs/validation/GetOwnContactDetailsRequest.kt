/*
 * Requests own contact details by account id, device id and otp.
 */
package asp.lockmail.framework.abs.validation

data class GetOwnContactDetailsRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String
)
