/*
 * Request body whose username, deviceId and authenticator carry format annotations, while salt
 * carries none.
 */
package asp.lockmail.framework.abs.validation

data class CompleteAuthenticationRequest(

    @field:Email
    val username: String,

    @field:DeviceId
    val deviceId: String,

    @field:Base64
    val authenticator: String,

    val salt: String
)
