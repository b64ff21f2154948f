/*
 * Room data-access interface for the address table and the groupmembers join table. Its suspend
 * calls insert, update and read address rows keyed by mailbox, and add or remove a group's member
 * rows. Membership links a group id to an address mailbox, so reading a group's members joins the
 * two tables.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.AddressModel
import app.db.entity.GroupMembers

@Dao
interface AddressDao
{
    // With REPLACE, a row that conflicts on a unique key is deleted and written again with the new
    // values, so the batch does not fail.
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    suspend
    fun
            /*AddressDao::*/insertAddresses(
            addresses: List<AddressModel>
    )

    // Reads the addresses linked to one group by matching address.mailbox to groupmembers.address.
    // A group with no member rows yields an empty list.
    @Query(
        value =
        /*languaga=roomsql*/"""
            SELECT
                a.mailbox 
            ,   a.displayName
            ,   a.firstName
            ,   a.lastName
            ,   a.title
            ,   a.state 
            FROM
                address a 
            INNER JOIN
                groupmembers gm 
                ON a.mailbox = gm.address
            WHERE
                gm.`group` = :groupId
        """
    )
    suspend
    fun
            /*AddressDao::*/fetchGroupMembers(
            groupId: Int
    ) : List<AddressModel>

    // Loads every address row with no ORDER BY, so the order of the result is whatever SQLite
    // returns.
    @Query(
        value =
        /*languaga=roomsql*/"""
            SELECT
                * 
            from
                address 
        """
    )
    suspend
    fun
            /*AddressDao::*/fetchAllAddresses(
    )
     : List<AddressModel>

    // Removes the given mailboxes from one group; returns the number of rows deleted. An empty list
    // deletes nothing.
    @Query(
        value =
            /*languaga=roomsql*/"""
            DELETE
            FROM
                GroupMembers
            WHERE
                `group` = :groupId
                AND address in (:mailboxes)
        """
    )
    suspend
    fun
            /*AddressDao::*/deleteGroupMembers(
            groupId: Int
    ,       mailboxes: List<String>
    ) : Int

    // This uses the default ABORT strategy, so a row that breaks a key constraint makes the whole
    // insert throw instead of being skipped.
    @Insert
    suspend
    fun
            /*AddressDao::*/insertGroupMembers(
            groupMembers: List<GroupMembers>
    )

    // Each object is matched to its row by primary key, and objects with no stored row are left
    // out without error.
    @Update
    suspend
    fun
            /*AddressDao::*/updateAddresses(
            addresses: List<AddressModel>
    )

    // Returns null when no row has that mailbox.
    @Query(
        value =
            "SELECT * FROM Address WHERE mailbox = :mailbox"
    )
    suspend
    fun
            /*AddressDao::*/fetchAddress(
            mailbox: String
    ) : AddressModel?

    @Query(
        value =
            /*language=roomsql*/"""
            SELECT * FROM address WHERE mailbox in (:mailboxes)
        """
    )
    // Room binds one parameter per list element. An empty list gives an empty result. Mailboxes
    // with no row are simply absent, so the result can be shorter than the input and need not
    // follow its order.
    suspend
    fun
            /*AddressDao::*/fetchAddressesByMailboxes(
            mailboxes: List<String>
    )
     : List<AddressModel>
}
