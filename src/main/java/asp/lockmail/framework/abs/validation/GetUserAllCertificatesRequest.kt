/*
 * Requests certificates for the listed address entries, sending account id, device id and otp.
 */
package asp.lockmail.framework.abs.validation

data class GetUserAllCertificatesRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String,
        val addresses: List<AddressRequestEntry>
)
