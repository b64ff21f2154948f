/*
 * Declares suspending storage of email addresses and of their membership in groups, keyed by
 * mailbox string and Int group id.
 */
package app.keystore

import asp.lockmail.core.domain.models.EmailAddress

interface AddressDao {

    suspend fun fetchAllAddresses(): List<EmailAddress>

    /**
     * The nullable return lets implementations report that no stored address matches the mailbox.
     */
    suspend fun fetchAddress(mailbox: String): EmailAddress?

    suspend fun insertAddresses(addresses: List<EmailAddress>)

    suspend fun updateAddresses(addresses: List<EmailAddress>)

    suspend fun deleteGroupMembers(groupId: Int, mailboxes: List<String>): Int

    suspend fun insertGroupMembers(groupId: Int, addresses: List<EmailAddress>)

    suspend fun fetchGroupMembers(groupId: Int): List<EmailAddress>
}
