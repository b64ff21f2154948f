package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Contains secrets needed to access a mail account.
 */
@Entity(tableName = "Profile")
data class ProfileModel (
    /**
     * Primary key: id of the account
     */
    @PrimaryKey
    var accountId: Long,

    /**
     * Password for mailbox
     */
    var mailboxPassword: String,

    /**
     * Master key of the account
     */
    var masterKey: String

)
