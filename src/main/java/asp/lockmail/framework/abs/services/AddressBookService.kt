/*
 * Declares the address book operations as suspend calls that return Result2 wrappers rather than
 * Retrofit responses. Every call takes accountId, deviceId and otp, plus the inputs of that
 * operation, such as list names, list ids or address strings. Each method shares its name with one
 * address book endpoint of ABSServerService, and each result type is that endpoint's response
 * type.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.framework.abs.validation.DeleteAddressListResponse
import asp.lockmail.framework.abs.validation.GetAddressListsResponse
import asp.lockmail.framework.abs.validation.GetOwnContactDetailsResponse
import asp.lockmail.framework.abs.validation.GetUserAllCertificatesResponse
import asp.lockmail.framework.abs.validation.GetUserCertificatesResponse
import asp.lockmail.framework.abs.validation.GetUserDetailsResponse
import asp.lockmail.framework.abs.validation.SaveAddressListResponse
import asp.lockmail.framework.abs.validation.SyncAddressBookResponse
import asp.lockmail.framework.abs.validation.UpdateAddressListResponse

import passcode.Result2

interface AddressBookService {
    /**
     * timestamp is the only nullable parameter in this interface; the other calls require every
     * argument.
     */
    suspend fun syncAddressBook(
        accountId: Long,
        deviceId: String,
        otp: String,
        timestamp: Long?,
    ): Result2<SyncAddressBookResponse>

    /**
     * Creates a list from a name and its addresses without an id, while updateAddressList names
     * the list to change through listId.
     */
    suspend fun saveAddressList(
        accountId: Long,
        deviceId: String,
        otp: String,
        name: String,
        addresses: List<String>,
    ): Result2<SaveAddressListResponse>

    /**
     * Takes the full name and address list together with listId, so the caller supplies the
     * complete new contents and not just a change.
     */
    suspend fun updateAddressList(
        accountId: Long,
        deviceId: String,
        otp: String,
        listId: Int,
        name: String,
        addresses: List<String>,
    ): Result2<UpdateAddressListResponse>

    /**
     * remove holds several list ids, so one call can delete more than one list.
     */
    suspend fun deleteAddressList(
        accountId: Long,
        deviceId: String,
        otp: String,
        remove: List<Int>,
    ): Result2<DeleteAddressListResponse>

    /**
     * requestedListIds selects lists by the same Int ids that updateAddressList and
     * deleteAddressList take.
     */
    suspend fun getAddressLists(
        accountId: Long,
        deviceId: String,
        otp: String,
        requestedListIds: List<Int>
    ): Result2<GetAddressListsResponse>

    suspend fun getOwnContactDetails(
        accountId: Long,
        deviceId: String,
        otp: String,
    ): Result2<GetOwnContactDetailsResponse>

    /**
     * getUserCertificates and getUserAllCertificates have identical parameters and differ only in
     * the endpoint and response type behind them.
     */
    suspend fun getUserCertificates(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result2<GetUserCertificatesResponse>

    suspend fun getUserAllCertificates(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result2<GetUserAllCertificatesResponse>

    suspend fun getUsersDetails(
        accountId: Long,
        deviceId: String,
        otp: String,
        addresses: List<String>
    ): Result2<GetUserDetailsResponse>
}
