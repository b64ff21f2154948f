/*
 * Carries account ID, device ID, otp, list id and name plus a list of address entries, which
 * Validator checks entry by entry.
 */
package asp.lockmail.framework.abs.validation

data class UpdateAddressListRequest(
    @AccountId   val accountId: Long,
    @DeviceId    val deviceId: String,
    @Otp         val otp: String,
    @ListId      val listId: Int,
    @ListName    val name: String,
    val addresses: List<EmailAddressEntry>
)
