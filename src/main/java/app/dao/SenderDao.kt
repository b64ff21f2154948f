/*
 * Room data-access interface for sender rows, each read back by its mailbox.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.SenderModel

@Dao
interface SenderDao
{
    // REPLACE overwrites the stored row when the key already exists, so this insert also works as
    // an upsert.
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    suspend
    fun
            /*SenderDao::*/insertSender(
            sender: SenderModel
    )

    @Update
    suspend
    fun
            /*SenderDao::*/updateSender(
            sender: SenderModel
    )

    @Delete
    suspend
    fun
            /*SenderDao::*/deleteSender(
            sender: SenderModel
    )

    @Query(
        value =
            "SELECT * FROM sender WHERE sender.mailbox = :mailbox"
    )
    suspend
    // Null when no sender has this mailbox.
    fun
            /*SenderDao::*/fetchSender(
            mailbox: String
    ) : SenderModel?
}
