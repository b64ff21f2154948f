/*
 * Room entity for the Header table, one message header per row; its sender value must already
 * exist as the mailbox column of an AddressModel row.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The index on sender lets SQLite check the foreign key without scanning the whole table.
 */
@Entity(tableName = "Header", indices = arrayOf(Index("sender")), foreignKeys = arrayOf(ForeignKey(entity = AddressModel::class, parentColumns = arrayOf("mailbox"), childColumns = arrayOf("sender"))))
data class HeaderModel (
        @PrimaryKey(autoGenerate = true)
        var id: Long,
        var messageId: String,
        var sentDate: Date,
        var receivedDate: Date?,
        var sender: String,
        var subject: String,
        var userAgent: String?
)
