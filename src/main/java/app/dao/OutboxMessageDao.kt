/*
 * Room data-access interface for queued outgoing messages in the OutboxMessage table. Insert
 * returns the new row id, and that id is then used to fetch, update or delete one message. The id
 * lists come back in ascending id order; one of them can leave out rows whose status holds the
 * sending-failed raw value. A paging source exposes the same rows for paged reading.
 */
package app.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.db.OutboxMessageModel
import asp.lockmail.core.domain.models.OutboxEmailState

@Dao
interface OutboxMessageDao
{
    // Uses the default ABORT strategy, so a message whose key already exists throws. The returned
    // Long is the new rowid.
    @Insert
    suspend
    fun
            /*OutboxMessageDao::*/insertOutboxMessage(
            message: OutboxMessageModel
    ) : Long


    // Matches by primary key; a message with no stored row changes nothing.
    @Update
    suspend
    fun
            /*OutboxMessageDao::*/updateOutboxMessage(
            message: OutboxMessageModel
    ) : Unit

    @Query(
        value =
            /*language=roomsql*/"""
            SELECT
                * 
            FROM
                OutboxMessage 
            WHERE
                id = :id
        """
    )
    // Null when no message has this id.
    suspend
    fun
            /*OutboxMessageDao::*/fetchOutboxMessage(
            id: Long
    ) : OutboxMessageModel?

    @Query(
        value =
            /*language=sql*/"""
            SELECT
                * 
            FROM
                OutboxMessage
        """
    )
    // This call is not suspend because it only builds a factory. Room invalidates each data source
    // it creates when the OutboxMessage table changes, so paged readers see inserts, updates and
    // deletes.
    fun
            /*OutboxMessageDao::*/fetchOutboxMessagesWithChanges(
    ) : DataSource.Factory<Int, OutboxMessageModel>

    @Query(
        value =
            /*language=roomsql*/"""
            DELETE FROM
                OutboxMessage
            WHERE
                id = :id
        """
    )
    // Deleting an id that is not stored does nothing and raises no error.
    suspend
    fun
            /*OutboxMessageDao::*/deleteOutboxMessage(
            id: Long
    ) : Unit

    @Query(
        value =
            /*language=roomsql*/"""
            SELECT
                * 
            FROM
                OutboxMessage
        """
    )
    // Loads the whole table with no ordering.
    suspend
    fun
            /*OutboxMessageDao::*/fetchAllOutboxMessages(
    ) : List<OutboxMessageModel>

    @Query(
        value =
            /*language=roomsql*/"""
            SELECT
                id 
            FROM
                OutboxMessage
            ORDER BY
                id
        """
    )
    suspend
    fun
            /*OutboxMessageDao::*/fetchOutboxMessageIds(
    ) : List<Long>

    // Ids of all messages whose status is not the given failed value.
    @Query(
        value =
            /*language=roomsql*/"""
            SELECT
                id 
            FROM
                OutboxMessage
            WHERE
                status != :failedValue
            ORDER BY
                id
        """
    )
    // status is compared as an Int, so the default passes the rawValue of SendingFailed, and a
    // caller may pass a different raw state to exclude. A NULL status would also be left out,
    // since != against NULL is never true in SQL.
    suspend
    fun
            /*OutboxMessageDao::*/fetchResendableOutboxMessageIds(
            failedValue: Int = OutboxEmailState.SendingFailed.rawValue
    ) : List<Long>
}
