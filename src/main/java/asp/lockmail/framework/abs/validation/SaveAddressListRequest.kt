/*
 * Address list save request; name uses ListName, while the addresses list carries no annotation.
 */
package asp.lockmail.framework.abs.validation

data class SaveAddressListRequest(
    @AccountId
    val accountId: Long,
    @DeviceId
    val deviceId: String,
    @Otp
    val otp: String,
    @ListName
    val name: String,
    val addresses: List<EmailAddressEntry>,
)
