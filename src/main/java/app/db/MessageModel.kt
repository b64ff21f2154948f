package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Represents a message retrieved from a mail server (UID, folder, flags, header reference).
 */
@Entity(tableName = "Message",
        foreignKeys = arrayOf(
                ForeignKey(entity = HeaderModel::class,
                           parentColumns = arrayOf("id"), childColumns = arrayOf("headerId")),
                ForeignKey(entity = FolderModel::class,
                        parentColumns = arrayOf("id"),
                        childColumns = arrayOf("folderId"),
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        ),
        indices = [Index("headerId"), Index(value = ["uid","folderId"], unique = true)])
/**
 * Uid and folderId together are unique, so inserting the same uid twice into one folder conflicts.
 * Deleting or renumbering a folder cascades to its messages, but a referenced header cannot be
 * deleted first. A null headerId or folderId skips the foreign key check.
 */
data class MessageModel (
        @PrimaryKey(autoGenerate = true)
        var id: Long?,
        @ColumnInfo(name="uid")
        var uid: Long,

        /**
         * Message sequence number
         */
        var sequenceNumber: Int?,
        /**
         * Size of message in bytes
         */
        var size: Int?,
        /**
         * Current message flags
         */
        var flags: Int?,
        /**
         * Original message flags
         */
        var originalFlags: Int?,
        /**
        * Custom flags
        */
        var customFlags: String?,
        /**
         * Server's mod-sequence value for the flags
         */
        var modSeqValue: Int?,
        /**
         * Associated header
         */
        var headerId: Long?,
        /**
         * Associated folder
         */
        var folderId: Long?,
        /**
         * Date downloaded
         */
        var fetchDate: Date?,

        /**
         * Verification state
         */
        var verified: Int?
)
