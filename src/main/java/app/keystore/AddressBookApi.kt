/*
 * Declares suspending calls for user lookups, address lists and certificates, so callers must
 * invoke them from a coroutine. Every call returns a datasource result type except deleteGroups
 * and updateAddressList, which return Unit. User and certificate lookups take lists of address
 * strings, while address lists are named by Int ids.
 */
package app.keystore

import asp.lockmail.core.domain.models.datasource.GetAddressListsResult
import asp.lockmail.core.domain.models.datasource.GetOwnContactDetailsResult
import asp.lockmail.core.domain.models.datasource.GetUserAllCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserDetailsResult
import asp.lockmail.core.domain.models.datasource.SaveAddressListResult
import asp.lockmail.core.domain.models.datasource.SyncAddressBookResult

interface AddressBookApi {

    //
    // USER APIS
    //
    suspend fun getOwnContactDetails(): GetOwnContactDetailsResult

    suspend fun getUserDetails(addresses: List<String>): GetUserDetailsResult

    //
    // ADDRESS BOOK APIS
    //

    suspend fun getAddressLists2(requestedListIds: List<Int>): GetAddressListsResult

    suspend fun saveAddressList(name: String, addresses: List<String>): SaveAddressListResult

    suspend fun deleteGroups(groupIds: List<Int>)

    //
    // CERTIFICATE APIS
    //

    suspend fun getUserAllCertificates(addresses: List<String>): GetUserAllCertificatesResult

    suspend fun syncAddressBook(): SyncAddressBookResult

    suspend fun getUserCertificates2(addresses: List<String>): GetUserCertificatesResult

    /**
     * Like deleteGroups, this returns Unit, so its outcome is not reported through a return value.
     */
    suspend fun updateAddressList(listId: Int, name: String, addresses: List<String>)

}
