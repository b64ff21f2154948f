/*
 * Adapts the injected AddressDao to the contact data source interface, turning DAO records into
 * EmailAddress models and back through MailModelMapper. Each method wraps one DAO call and swaps
 * any exception for a DatabaseError subtype whose message names the mailboxes or group id
 * involved. The caught exception is not attached, so callers see only that message. Group
 * membership is written as GroupMembers rows keyed by group id and mailbox, apart from the address
 * records. No state is kept besides the DAO.
 */
package asp.lockmail.framework.abs.datasources

import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.EmailAddress
import app.dao.AddressDao
import app.keystore.AddressDao as LocalContactDataSource
import app.db.entity.GroupMembers
import app.mapping.MailModelMapper

class RoomContactDataSource(
    private val dao: AddressDao,
) : LocalContactDataSource {

    override suspend fun fetchAddress(mailbox: String): EmailAddress? {
        return try {
            // A null record from the DAO passes through the let as null, so an unknown mailbox
            // gives null rather than an error.
            dao.fetchAddress(mailbox)?.let { record ->
                MailModelMapper.toEmailAddressModel(record)
            }
        } catch (e: Exception) {
            // Exceptions thrown by the mapper land here too and are also reported as CannotFetch.
            throw DatabaseError.CannotFetch("Can not fetch address by mailbox=${mailbox}")
        }
    }

    override suspend fun fetchAllAddresses(): List<EmailAddress> {
        return try {
            dao.fetchAllAddresses().map {
                MailModelMapper.toEmailAddressModel(it)
            }
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch all email addresses")
        }
    }

    @Throws(DatabaseError.CannotFetch::class)
    suspend fun fetchAddresses(mailboxes: List<String>): List<EmailAddress> {
        return try {
            dao.fetchAddressesByMailboxes(mailboxes)
                .map {
                    MailModelMapper.toEmailAddressModel(it)
                }
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch email addresses by mailboxes=${mailboxes}")
        }
    }

    override suspend fun insertAddresses(addresses: List<EmailAddress>) {
        try {
            // The whole list is mapped before the DAO call, so a mapping failure reaches no insert
            // and is reported as CannotInsert.
            dao.insertAddresses(addresses.map {
                MailModelMapper.toContactRecord(it)
            })
        } catch (e: Exception) {
            throw DatabaseError.CannotInsert(
                "Can not insert email addresses with mailboxes=${addresses.map { it.mailbox }}"
            )
        }
    }

    override suspend fun insertGroupMembers(groupId: Int, addresses: List<EmailAddress>) {
        try {
            dao.insertGroupMembers(
                addresses.map {
                    // Each address becomes one row for groupId that keeps only its mailbox; other
                    // address fields are not stored in the membership.
                    GroupMembers(
                        0L,
                        groupId,
                        it.mailbox,
                    )
                }
            )
        } catch (e: Exception) {
            // The message lists the mailboxes but not the groupId.
            throw DatabaseError.CannotInsert("Can not insert group members. mailboxes=${addresses.map { it.mailbox }}")
        }
    }

    override suspend fun updateAddresses(addresses: List<EmailAddress>) {
        try {
            dao.updateAddresses(addresses.map { MailModelMapper.toContactRecord(it) })
        } catch (e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update email addresses with mailboxes=${addresses.map { it.mailbox }}")
        }
    }

    override suspend fun fetchGroupMembers(groupId: Int): List<EmailAddress> {
        return try {
            dao
                .fetchGroupMembers(groupId)
                .map { MailModelMapper.toEmailAddressModel(it) }

        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch group members by id=${groupId}")
        }
    }

    /**
     * Only the rows of this group are picked by mailbox. The returned Int is the DAO's result,
     * unchanged.
     */
    override suspend fun deleteGroupMembers(groupId: Int, mailboxes: List<String>): Int {
        return try {
            dao.deleteGroupMembers(groupId, mailboxes)
        } catch (e: Exception) {
            throw DatabaseError.CannotDelete("Can not delete group members with mailboxes=${mailboxes}")
        }
    }
}
