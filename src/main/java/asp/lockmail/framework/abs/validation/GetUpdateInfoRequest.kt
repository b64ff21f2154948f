/*
 * Asks for update info, sending account id, device id, otp and a version code.
 */
package asp.lockmail.framework.abs.validation

data class GetUpdateInfoRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String,
        val versionCode: Int
)
