/*
 * Certificate request carrying annotated account, device and Otp fields, plus a list of address
 * entries.
 */
package asp.lockmail.framework.abs.validation

data class GetUserCertificatesRequest(
    @field:AccountId val accountId: Long,
    @field:DeviceId val deviceId: String,
    @field:Otp val otp: String,
    val addresses: List<AddressRequestEntry>
)
