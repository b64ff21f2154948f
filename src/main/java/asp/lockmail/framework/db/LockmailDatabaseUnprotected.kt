package asp.lockmail.framework.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DateConverters
import app.dao.AddressDao
import app.dao.FolderDao
import app.dao.GroupDao
import app.dao.OutboxMessageDao
import app.dao.SenderDao
import app.database.migration.DatabaseMigrations
import app.db.AccountProfile
import app.db.AddressModel
import app.db.CryptoKey
import app.db.ExtraHeaderModel
import app.db.FolderModel
import app.db.GroupModel
import app.db.MailMessage
import app.db.MessageHeader2
import app.db.MessagePart2
import app.db.OutboxMessage2
import app.db.SenderModel
import app.db.entity.CcRecipient
import app.db.entity.GroupMember
import app.db.entity.ReplyToTable
import app.db.entity.ToRecipient
import asp.lockmail.framework.db.dao.EmailDAO
import asp.lockmail.framework.db.dao.ProfileDAO

/**
 * Plaintext counterpart of LockmailDatabaseProtected, with no openHelperFactory, so the file is
 * readable without a passphrase. Its entities, version and migrations must stay identical to the
 * protected database.
 */
@Database(
    entities = [
        MailMessage::class,
        MessagePart2::class,
        AddressModel::class,
        FolderModel::class,
        MessageHeader2::class,
        ExtraHeaderModel::class,
        ToRecipient::class,
        CcRecipient::class,
        ReplyToTable::class,
        AccountProfile::class,
        CryptoKey::class,
        GroupModel::class,
        GroupMember::class,
        SenderModel::class,
        OutboxMessage2::class
    ], version = 8
)
@TypeConverters(DateConverters::class)
abstract class LockmailDatabaseUnprotected : RoomDatabase() {
    abstract fun emailDAO(): EmailDAO
    abstract fun addressDao(): AddressDao
    abstract fun folderDao(): FolderDao
    abstract fun senderDao(): SenderDao
    abstract fun profileDAO(): ProfileDAO
    abstract fun outboxMessageDao(): OutboxMessageDao

    abstract fun groupDao(): GroupDao
    companion object {
        private var instance: LockmailDatabaseUnprotected? = null

        /**
         * Drops the reference without closing the database, so the next getDatabase call builds a
         * new instance.
         */
        fun clear() {
            instance = null
        }


        /**
         * Double-checked creation: the second null check inside the lock stops two threads from
         * both building an instance. Later calls reuse the first instance whatever applicationId
         * they pass.
         */
        fun getDatabase(context: Context,applicationId: String): LockmailDatabaseUnprotected {
            if (instance == null) {
                synchronized(LockmailDatabaseUnprotected::class.java) {
                    if (instance == null) {

                        // Same first-letter capitalisation as the protected database, so both
                        // files share a prefix, for example "Lockmail.unprotected.db".
                        var appId = applicationId
                        if (applicationId.isNotEmpty()) {
                            appId =
                                applicationId[0].toString().uppercase() + applicationId.substring(1)
                        }

                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            LockmailDatabaseUnprotected::class.java,
                            "$appId.unprotected.db"
                        )
                            .addMigrations(
                                DatabaseMigrations.migration1To2,
                                DatabaseMigrations.migration2To3,
                                DatabaseMigrations.migration3To4,
                                DatabaseMigrations.migration4To5,
                                DatabaseMigrations.migration5To6,
                                DatabaseMigrations.migration6To7,
                                DatabaseMigrations.migration7To8

                            )
                            .build()
                    }
                }
            }
            // Cannot be null here, because this thread or a racing one assigned it inside the
            // lock.
            return instance!!
        }
    }
}
