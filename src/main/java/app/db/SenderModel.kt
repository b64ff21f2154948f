/*
 * Room entity for the Sender table, keyed by mailbox; only title and displayName may be null.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "Sender")
data class SenderModel(
    @PrimaryKey var mailbox : String,
    var firstName : String,
    var lastName : String,
    var title: String?,
    var displayName : String?,
    var secondaryMailbox : String,
    var licenseEnd : Date
)
