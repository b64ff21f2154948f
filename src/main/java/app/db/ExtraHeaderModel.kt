/*
 * Room entity holding name and value header pairs, each row linked by headerId to a HeaderModel
 * row.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on headerId lets lookups and cascading deletes by parent row avoid scanning the whole
 * table.
 */
@Entity(
  tableName = "ExtraHeader",
  indices = [Index(value = ["headerId"])],
  foreignKeys = [ForeignKey(
    entity = HeaderModel::class,
    parentColumns = arrayOf("id"),
    childColumns = arrayOf("headerId"),
    onDelete = ForeignKey.CASCADE
  )]
)
/**
 * Deleting the parent HeaderModel row also deletes its extra headers.
 */
data class ExtraHeaderModel(
  @PrimaryKey(autoGenerate = true) var id: Long,
  var name: String,
  var value: String,
  var headerId: Long
)
