/*
 * Keeps the contact store on the device in step with a remote address-book service. Lookups,
 * inserts, updates and group membership go to the local data source, while list, certificate,
 * user-detail and group-deletion calls pass straight to the remote API. syncAddressBook pulls the
 * remote book, Base64-decodes it, gunzips it when flagged, parses it and splits the entries into
 * updates and inserts depending on whether the address is already stored locally. syncGroupMembers
 * compares a group's stored members with a wanted list by mailbox and sends the differences
 * through insertAddressesInGroup and deleteAddressesInGroup.
 */
package asp.lockmail.core.data.repositories

import asp.lockmail.core.common.models.SyncAddressBookResult
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.datasource.DataType
import asp.lockmail.core.domain.models.datasource.GetAddressListsResult
import asp.lockmail.core.domain.models.datasource.GetOwnContactDetailsResult
import asp.lockmail.core.domain.models.datasource.GetUserAllCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserCertificatesResult
import asp.lockmail.core.domain.models.datasource.GetUserDetailsResult
import asp.lockmail.core.domain.models.datasource.SaveAddressListResult
import asp.lockmail.core.domain.models.toAddressBookItem
import com.ralvetro.crypttalk.logging.AppLogger
import app.gateway.AddressBookParser
import app.keystore.AddressBookApi
import app.keystore.AddressDao as LocalContactDataSource
import app.util2.decodeBase64
import asp.lockmail.core.common.models.toEmailAddress
import java.util.zip.GZIPInputStream

/**
 * Holds no state of its own beyond the two data sources, and every method suspends while it
 * delegates to them.
 */
class ContactRepository(
    private val localContactDs: LocalContactDataSource,
    private val remoteAddressBookDs: AddressBookApi,
) {

    /**
     * Deletes multiple address-group relationships from the database.
     * @param groupId The group the mailboxes are removed from.
     * @param mailboxes The list of mailbox identifiers to be removed.
     */
    suspend fun deleteAddressesInGroup(groupId: Int, mailboxes: List<String>) {
        // An empty list returns before the data source is called, so nothing is deleted or logged.
        if (mailboxes.isEmpty()) return

        val result = localContactDs.deleteGroupMembers(groupId, mailboxes)

        // The count returned by the data source is compared with the number of mailboxes
        // requested; for three mailboxes and a result of two, the first branch runs.
        if (result != mailboxes.size) {
            AppLogger.getInstance().logInfo("Failed to delete addresses from group")
        } else {
            AppLogger.getInstance().logWarning("Deleting address from group was successful")
        }
    }

    /**
     * Inserts addresses into a group. It first ensures that the addresses
     * exist in the global contact list before creating the group relationships.
     */
    suspend fun insertAddressesInGroup(groupId: Int, addresses: List<EmailAddress>) {
        // Each address costs one local lookup, and only the missing ones are added as contacts,
        // while the group link call below receives the full list.
        val addressesToInsert = addresses.filter { !addressExists(it.mailbox) }
        insertAddresses(addressesToInsert)
        localContactDs.insertGroupMembers(groupId, addresses)
    }

    suspend fun addressExists(mailbox: String): Boolean {
        return fetchAddress(mailbox) != null
    }

    /**
     * Orchestrates synchronizing address book.
     * 1. Fetches the contact list from network.
     * 2. Handles decompression (GZIP) if necessary.
     * 3. Parses the JSON/data string.
     * 4. Inserts or updates contacts in the local database.
     */
    suspend fun syncAddressBook(): SyncAddressBookResult {
        val remoteResult = remoteAddressBookDs.syncAddressBook()

        // If any of the three fields is missing, the result carries a null timestamp and the local
        // store is left untouched.
        if (remoteResult.data == null || remoteResult.dataType == null || remoteResult.timestamp == null) {
            return SyncAddressBookResult(timestamp = null)
        }

        // Both data types are Base64-decoded; the type only decides whether gunzip follows.
        val decodedBytes = remoteResult.data.decodeBase64()

        val addresses = when (remoteResult.dataType) {
            DataType.Plain -> {
                val jsonString = String(decodedBytes)
                AddressBookParser.parseAddressBookList(jsonString).map { it.toAddressBookItem() }
            }

            DataType.Compressed -> {
                // The whole decompressed payload is read into one string, and use closes the
                // reader together with the GZIP stream beneath it.
                val unzippedJson = GZIPInputStream(decodedBytes.inputStream()).bufferedReader().use { it.readText() }
                AddressBookParser.parseAddressBookList(unzippedJson).map { it.toAddressBookItem() }
            }
        }

        // An empty parsed list still reports the server timestamp.
        if (addresses.isEmpty()) return SyncAddressBookResult(remoteResult.timestamp)

        // Entries whose address is already stored go to the first list and all others to the
        // second, in their original order; with a@x stored locally and a@x, b@x incoming, a@x is
        // updated and b@x is inserted.
        val (toUpdate, toInsert) = addresses.partition { address -> addressExists(address.address) }

        val insertList = toInsert.map { it.toEmailAddress() }
        if (insertList.isNotEmpty()) insertAddresses(insertList)
        val updateList = toUpdate.map { it.toEmailAddress() }
        if (updateList.isNotEmpty()) updateAddresses(updateList)

        return SyncAddressBookResult(remoteResult.timestamp)
    }

    /**
     * Updates the local membership status of addresses within a specific group.
     * It inserts new links and removes links for addresses that are no longer present.
     */
    suspend fun syncGroupMembers(groupId: Int, addresses: List<EmailAddress>) {
        // A null result counts as a group with no members, so every given address is linked and
        // nothing is removed.
        val existingEmailAddresses = localContactDs.fetchGroupMembers(groupId)

        if (existingEmailAddresses == null) {
            insertAddressesInGroup(groupId, addresses)
            return
        }

        val newAddressesList = addresses.map { address -> address.mailbox }
        val existingAddressesList = existingEmailAddresses.map { address -> address.mailbox }

        // Matching is by mailbox string only; with existing [a, b] and wanted [b, c], c is added
        // and a is removed.
        val toAddMailboxes = newAddressesList.filter { !existingAddressesList.contains(it) }
        val toAdd = addresses.filter { toAddMailboxes.contains(it.mailbox) }

        // Additions run before removals, and an empty toAdd still reaches the data source through
        // insertAddressesInGroup.
        insertAddressesInGroup(groupId, toAdd)

        val toRemove = existingAddressesList.filter { !newAddressesList.contains(it) }

        deleteAddressesInGroup(groupId, toRemove)
    }

    suspend fun deleteGroups(groupIds: List<Int>) {
        // Only the remote service is asked to delete; local group records are not changed here.
        remoteAddressBookDs.deleteGroups(groupIds)
    }

    suspend fun fetchAddress(address: String): EmailAddress? = localContactDs.fetchAddress(address)

    /**
     * Retrieves the full list of contacts from the local database.
     */
    suspend fun fetchAllAddresses(): List<EmailAddress> = localContactDs.fetchAllAddresses()

    suspend fun fetchAddressLists(groupIds: List<Int>): GetAddressListsResult = remoteAddressBookDs.getAddressLists2(groupIds)

    suspend fun fetchOwnContactDetails(): GetOwnContactDetailsResult = remoteAddressBookDs.getOwnContactDetails()

    suspend fun fetchAllUserCertificates(mailboxes: List<String>): GetUserAllCertificatesResult = remoteAddressBookDs.getUserAllCertificates(mailboxes)

    suspend fun fetchUserCertificates(mailboxes: List<String>): GetUserCertificatesResult = remoteAddressBookDs.getUserCertificates2(mailboxes)

    suspend fun fetchUserDetails(addresses: List<String>): GetUserDetailsResult = remoteAddressBookDs.getUserDetails(addresses)

    suspend fun insertAddresses(addresses: List<EmailAddress>) {
        localContactDs.insertAddresses(addresses)
    }

    suspend fun updateAddresses(addresses: List<EmailAddress>) {
        localContactDs.updateAddresses(addresses)
    }

    /**
     * The remote result is returned to the caller, whereas updateAddressList below returns
     * nothing.
     */
    suspend fun saveAddressList(name: String, addresses: List<String>): SaveAddressListResult = remoteAddressBookDs.saveAddressList(name, addresses)

    suspend fun updateAddressList(listId: Int, name: String, addresses: List<String>) {
        remoteAddressBookDs.updateAddressList(listId, name, addresses)
    }

}
