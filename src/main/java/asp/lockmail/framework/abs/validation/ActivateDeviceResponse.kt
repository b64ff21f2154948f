/*
 * Response with a ReturnCode rc and five nullable Base64-checked fields for keys, authenticator,
 * profile and certificate.
 */
package asp.lockmail.framework.abs.validation

data class ActivateDeviceResponse(

    @field:ReturnCode
    val rc: Int,

    @field:Base64
    val dbKey: String?,

    @field:Base64
    val authenticator: String?,

    @field:Base64
    val profile: String?,

    @field:Base64
    val certificate: String?,

    @field:Base64
    val masterKey: String?

)
