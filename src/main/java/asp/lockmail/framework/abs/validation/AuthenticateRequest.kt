/*
 * Request body that combines AccountId, DeviceId and Otp checks with three nullable Base64 fields:
 * pushToken, jws and nonce.
 */
package asp.lockmail.framework.abs.validation

data class AuthenticateRequest(

    @field:AccountId
    val accountId: Long,

    @field:DeviceId
    val deviceId: String,

    @field:Otp
    val otp: String,

    @field:Base64
    val pushToken: String?,

    @field:Base64
    val jws: String?,

    @field:Base64
    val nonce: String?

)
