/*
 * Request listing the address-list ids to fetch, with account, device and code.
 */
package asp.lockmail.framework.abs.validation

data class GetAddressListsRequest(
        @AccountId val accountId: Long,
        @DeviceId val deviceId: String,
        @Otp val otp: String,
        val requestedListIds: List<ListIdEntry>
)
