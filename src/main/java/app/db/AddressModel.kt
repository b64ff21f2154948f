/*
 * Room entity for the Address table, with one row per mailbox string as its key.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Address")
data class AddressModel(
  @PrimaryKey var mailbox: String,
  var firstName: String,
  var lastName: String,
  var title: String?,
  var displayName: String?,
  var state: Int
)
