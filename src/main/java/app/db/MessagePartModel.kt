/*
 * Room entity for the MessagePart table, which stores one part of a message: its MIME metadata,
 * inline bytes or a file path, and role flags.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Parts follow their message: deleting or re-keying a Message row deletes or updates them too. In
 * SQLite a unique index treats NULLs as distinct, so one message can hold several parts whose
 * fileName is null.
 */
@Entity(tableName = "MessagePart",
        foreignKeys = arrayOf(
                ForeignKey(entity = MessageModel::class,
                        parentColumns = arrayOf("id"), childColumns = arrayOf("messageId"),
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        ), indices = [Index(value=["messageId", "fileName"], unique = true)])
/**
 * The caller must supply uniqueId, which is not generated. The defaults let a part be built from
 * uniqueId and messageId alone, with sizeInBytes starting at 0.
 */
data class MessagePartModel (
    @PrimaryKey
    var uniqueId: String,
    var partType:   Int? = null,
    var fileName: String? = null,
    var mimeType: String? = null,
    var charSet: String? = null,
    var contentId: String? = null,
    var contentLocation: String? = null,
    var contentDescription: String? = null,
    var mainPart: Boolean? = null,
    var inlineAttachment: Boolean? = null,
    var attachment: Boolean? = null,
    var data: ByteArray? = null,
    var requiredForRendering: Boolean? = null,
    var path: String? = null,
    var sizeInBytes: Int?=0,
    var encKey: String? = null,
    var messageId: Long

)
