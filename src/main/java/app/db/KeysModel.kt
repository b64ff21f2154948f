/*
 * Room entity for the Keys table, which stores a private key with an optional certificate and
 * passphrase for each profile.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a Profile row also deletes every Keys row whose profileId equals that profile's
 * accountId.
 */
@Entity(tableName = "Keys", indices = arrayOf(Index("profileId")),
        foreignKeys = arrayOf(ForeignKey(
                entity = ProfileModel::class,
                parentColumns = arrayOf("accountId"),
                childColumns = arrayOf("profileId"),
                onDelete = ForeignKey.CASCADE)))
/**
 * A new row can be inserted with a null id so that SQLite assigns one.
 */
data class KeysModel(
        @PrimaryKey(autoGenerate = true)
        var id: Long?,
        var keyId: String,
        var privateKey: String,
        var certificate: String?,
        var profileId: Long,
        var passphrase: String?
)
