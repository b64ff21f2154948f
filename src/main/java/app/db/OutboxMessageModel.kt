/*
 * Room entity for the OutboxMessage table, which holds outgoing mail as raw bytes along with
 * addressing, status, mode and a sending counter.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * This table has no foreign keys, and an id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "OutboxMessage")
data class OutboxMessageModel(
        @PrimaryKey (
                autoGenerate = true)
        var id: Long,
        var uid: Long,
        var sender: String,
        var to: String,
        var cc: String?,
        var subject: String,
        var date: Date,
        var data: ByteArray,
        var attachment: Boolean,
        var status: Int,
        var mode: Int,
        var folder: String?,
        var sendingCounter: Int?
)
