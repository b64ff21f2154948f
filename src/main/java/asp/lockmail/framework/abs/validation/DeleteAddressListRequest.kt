/*
 * Request naming the address lists to remove, along with account, device and code.
 */
package asp.lockmail.framework.abs.validation

data class DeleteAddressListRequest(
    @AccountId val accountId: Long,
    @DeviceId val deviceId: String,
    @Otp val otp: String,
    val remove: List<ListIdEntry>
)
