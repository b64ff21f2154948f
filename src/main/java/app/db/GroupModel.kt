/*
 * Room entity for the Group table, one named row per integer groupId.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Group")
data class GroupModel(
    @PrimaryKey var groupId: Int,
    var name: String
)
