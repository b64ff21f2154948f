/*
 * Request holding only the account, device and one-time code.
 */
package asp.lockmail.framework.abs.validation

data class FetchChallengeRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String
)
