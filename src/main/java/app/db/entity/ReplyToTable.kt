/*
 * Room table named ReplyTo, one row per header and address pair. Each row ties a header id to an
 * address row.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.db.AddressModel
import app.db.HeaderModel

/**
 * Removing either parent row cascades to this row. The composite unique index makes each address
 * appear at most once per header, and the single-column indexes serve lookups from either side.
 */
@Entity(
    tableName = "ReplyTo",
    foreignKeys = [
        ForeignKey(
            entity = HeaderModel::class,
            parentColumns = ["id"],
            childColumns = ["headerId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = AddressModel::class,
            parentColumns = ["mailbox"],
            childColumns = ["replyTo"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("headerId"), Index("replyTo"), Index(value = ["headerId", "replyTo"], unique = true)],
)
/**
 * Links one reply-to address to a message header; replyTo holds the address mailbox key.
 */
data class ReplyToTable(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var headerId: Long,
    var replyTo: String
)
