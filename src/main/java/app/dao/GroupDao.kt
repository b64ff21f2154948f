/*
 * Room data-access interface for group rows and for reading a group's member addresses through the
 * groupmembers join table.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.AddressModel
import app.db.GroupModel

@Dao
interface GroupDao
{
    // IGNORE turns a conflicting insert into a no-op, and the returned row id is then -1 instead
    // of the new id.
    @Insert(
        onConflict = OnConflictStrategy.IGNORE
    )
    suspend
    fun
            /*GroupDao::*/insertGroup(
            group: GroupModel
    ) : Long

    @Update
    suspend
    fun
            /*GroupDao::*/updateGroup(
            group: GroupModel
    )

    @Delete
    suspend
    // Deletes by the primary key of the given object and returns how many rows went, or 0 if none
    // matched.
    fun
            /*GroupDao::*/deleteGroup(
            group: GroupModel
    ) : Int

    // The table name is quoted because group is a reserved word in SQL.
    @Query(
        value =
            """
            SELECT * FROM 'group'
        """
    )
    suspend
    fun
            /*GroupDao::*/fetchAllGroups(
    ): List<GroupModel>

    // Uses the same join as AddressDao.fetchGroupMembers and has no ordering.
    @Query(
        // languaga=roomsql
        value =
            """
            SELECT
                a.displayName
            ,   a.mailbox
            ,   a.firstName
            ,   a.lastName
            ,   a.title
            ,   a.state 
            FROM
                Address a
            INNER JOIN
                groupmembers gm
                on a.mailbox = gm.address
            WHERE
                gm.`group` = :groupId
        """
    )
    suspend
    fun
            /*GroupDao::*/fetchGroupMembers(
            groupId: Int
    ) : List<AddressModel>
}
