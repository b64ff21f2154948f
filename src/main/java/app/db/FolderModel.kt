/*
 * Room entity for the Folder table, holding per-folder sync state such as counts, UID values,
 * modification sequences and the last sync date.
 */
package app.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The unique index on path means no two folder rows can share a path; a null id lets Room generate
 * one on insert.
 */
@Entity(tableName = "Folder", indices = [Index(value = ["path"], unique = true)])
data class FolderModel(
  @PrimaryKey(autoGenerate = true) var id: Long?,
  var path: String?,
  var delimiter: String?,
  var flags: Int?,
  var totalElements: Int?,
  var lastSyncDate: Date?,
  var uidNext: Long?,
  var uidValidity: Long?,
  var modSequenceValue: Long?,
  var messageCount: Int?,
  var allowsNewPermanentFlags: Boolean?,
  var recentCount: Long?,
  var unseenCount: Long?,
  var highestModSeqValue: Long?,
  var localUnseenCount: Int?
)
