package asp.lockmail.framework.abs.validation

/**
 * Request EULA for the users client.
 */
data class GetEulaByClientRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String
)
