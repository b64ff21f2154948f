/*
 * Carries account ID, device ID, otp and an optional timestamp, whose field tags Validator checks.
 */
package asp.lockmail.framework.abs.validation

data class SyncAddressBookRequest(
    @AccountId   val accountId: Long,
    @DeviceId    val deviceId: String,
    @Otp         val otp: String,
    val timestamp: Long?
)
