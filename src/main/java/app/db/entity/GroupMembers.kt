/*
 * Room table named GroupMembers, with each row placing one address, keyed by mailbox, into a group
 * keyed by groupId.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.db.AddressModel
import app.db.GroupModel

/**
 * Deleting the group or the address deletes its membership rows. The two single-column indexes
 * serve lookups by group and by address.
 */
@Entity(
    tableName = "GroupMembers",
    foreignKeys = [
        ForeignKey(
            entity = GroupModel::class,
            parentColumns = ["groupId"],
            childColumns = ["group"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = AddressModel::class,
            parentColumns = ["mailbox"],
            childColumns = ["address"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("group"), Index("address")]
)
data class GroupMembers(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var group: Int,
    var address: String
)
