/*
 * User details request with annotated account, device and Otp fields and a list of address
 * entries.
 */
package asp.lockmail.framework.abs.validation

data class GetUserDetailsRequest(
    @field:AccountId val accountId: Long,
    @field:DeviceId val deviceId: String,
    @field:Otp val otp: String,
    val addresses: List<AddressRequestEntry>
)
