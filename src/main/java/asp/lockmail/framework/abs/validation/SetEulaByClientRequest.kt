/*
 * Request that sets a EULA version; eulaVersion is a Long with no validation annotation.
 */
package asp.lockmail.framework.abs.validation

data class SetEulaByClientRequest(
    @AccountId
    val accountId: Long,
    @DeviceId
    val deviceId: String,
    @Otp
    val otp: String,
    val eulaVersion: Long,
)
