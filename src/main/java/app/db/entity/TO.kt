/*
 * Room table named TO, linking a message header to one recipient address through the header id and
 * the address mailbox key.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.db.AddressModel
import app.db.HeaderModel

/**
 * Both foreign keys cascade on delete. The unique index on headerId plus to keeps a recipient from
 * being stored twice for one header.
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
            childColumns = ["to"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("headerId"), Index("to"), Index(value = ["headerId", "to"], unique = true)]
)
data class TO(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var headerId: Long,
    var to: String
)
