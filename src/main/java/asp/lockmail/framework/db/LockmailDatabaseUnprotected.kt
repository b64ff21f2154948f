/*
 * Provides one lazily built Room database for the process, with the same mail schema as the
 * protected variant but stored unencrypted, in a file named from the application id. getDatabase
 * creates it once with the migrations up to version 8 and then returns the same object on every
 * later call. clear only drops the held reference, so the next getDatabase call builds a new
 * database object.
 */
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
import app.db.ProfileModel
import app.db.AddressModel
import app.db.KeysModel
import app.db.ExtraHeaderModel
import app.db.FolderModel
import app.db.GroupModel
import app.db.MessageModel
import app.db.HeaderModel
import app.db.MessagePartModel
import app.db.OutboxMessageModel
import app.db.SenderModel
import app.db.entity.CC
import app.db.entity.GroupMembers
import app.db.entity.ReplyToTable
import app.db.entity.TO
import asp.lockmail.framework.db.dao.EmailDAO
import asp.lockmail.framework.db.dao.ProfileDAO

@Database(
    entities = [
        MessageModel::class,
        MessagePartModel::class,
        AddressModel::class,
        FolderModel::class,
        HeaderModel::class,
        ExtraHeaderModel::class,
        TO::class,
        CC::class,
        ReplyToTable::class,
        ProfileModel::class,
        KeysModel::class,
        GroupModel::class,
        GroupMembers::class,
        SenderModel::class,
        OutboxMessageModel::class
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
        /**
         * Shared singleton that stays null until the first getDatabase call, or again after clear.
         */
        private var instance: LockmailDatabaseUnprotected? = null

        /**
         * Does not close the database; it only lets the next getDatabase call build a fresh
         * instance.
         */
        fun clear() {
            instance = null
        }


        fun getDatabase(context: Context,applicationId: String): LockmailDatabaseUnprotected {
            if (instance == null) {
                synchronized(LockmailDatabaseUnprotected::class.java) {
                    // This second null check inside the lock stops two threads that both saw null
                    // from each building a database.
                    if (instance == null) {

                        var appId = applicationId
                        // Uppercases only the first character, so an id of lockmail gives the file
                        // Lockmail.unprotected.db.
                        if (applicationId.isNotEmpty()) {
                            appId =
                                applicationId[0].toString().uppercase() + applicationId.substring(1)
                        }

                        // No open helper factory is set, so Room's default SQLite helper is used
                        // and the data is not encrypted; the same seven migrations bring older
                        // files up to version 8.
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            LockmailDatabaseUnprotected::class.java,
                            "$appId.unprotected.db"
                        )
                            .addMigrations(
                                DatabaseMigrations.getMigration1To2(),
                                DatabaseMigrations.getMigration2To3(),
                                DatabaseMigrations.getMigration3To4(),
                                DatabaseMigrations.getMigration4To5(),
                                DatabaseMigrations.getMigration5To6(),
                                DatabaseMigrations.getMigration6To7(),
                                DatabaseMigrations.getMigration7To8()

                            )
                            .build()
                    }
                }
            }
            // The non-null assertion relies on the block above having assigned instance whenever
            // it was null.
            return instance!!
        }
    }
}
