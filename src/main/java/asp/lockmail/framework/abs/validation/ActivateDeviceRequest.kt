/*
 * Request body that pairs an Email-checked username with a DeviceId-checked device ID.
 */
package asp.lockmail.framework.abs.validation

data class ActivateDeviceRequest(

    @field:Email
    val username: String,

    @field:DeviceId
    val deviceId: String

)
