/*
 * Room table linking a message header to one CC recipient, joined to the header by its id and to
 * the address row by its mailbox key.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.db.AddressModel
import app.db.HeaderModel

/**
 * Deleting the header or the address deletes its link rows. The unique pair index rejects a second
 * row for the same address on one header.
 */
@Entity(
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
            childColumns = ["cc"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("headerId"), Index("cc"), Index(value = ["headerId", "cc"], unique = true)]
)
data class CC(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var headerId: Long,
    var cc: String
)
