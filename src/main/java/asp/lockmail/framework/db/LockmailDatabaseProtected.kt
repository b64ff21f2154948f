/*
 * Opens and holds one Room database of the mail schema, with its file encrypted by an
 * EncryptedHelperFactory keyed by a passphrase. Callers go through open, which calls create only
 * when no instance exists or the held one is closed, and then read the database with
 * getInstanceOrNull. The companion's instance and ready flag are shared state: create sets ready
 * only after a test query succeeds, close resets both, and rekey acts on whatever instance is
 * held. A passphrase that cannot open the database therefore makes open return false and
 * getInstanceOrNull return null.
 */
package asp.lockmail.framework.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DateConverters
import crypto.EncryptedHelperFactory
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
import com.ralvetro.crypttalk.logging.AppLogger

/**
 * Version 8 must match the last migration registered in create, and the entity list is the same as
 * in LockmailDatabaseUnprotected.
 */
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
abstract class LockmailDatabaseProtected : RoomDatabase() {
    abstract fun emailDAO(): EmailDAO
    abstract fun addressDao(): AddressDao
    abstract fun folderDao(): FolderDao
    abstract fun senderDao(): SenderDao
    abstract fun profileDAO(): ProfileDAO
    abstract fun outboxMessageDao(): OutboxMessageDao
    abstract fun groupDao(): GroupDao

    companion object {
        /**
         * ready is true only while the held instance has passed the test read in create, and
         * getInstanceOrNull checks it rather than instance.
         */
        private var instance: LockmailDatabaseProtected? = null
        private var ready: Boolean = false
        /**
         * Does nothing when no instance is held; otherwise it gets the writable database through
         * Room's open helper and passes it with the new passphrase to
         * EncryptedHelperFactory.rekey.
         */
        fun rekey(passphrase: CharArray) {
            instance?.openHelper?.writableDatabase?.let {
                EncryptedHelperFactory.rekey(it, passphrase)
            }
        }

        fun close() {
            instance?.let {
                if (it.isOpen || ready) {
                    it.close()
                }
            }
            // The reference and flag are cleared even when nothing was closed, so the next open
            // call rebuilds the database through create.
            instance = null
            ready = false
        }

        fun getInstanceOrNull() : LockmailDatabaseProtected? {
            if (!ready) return null
            return instance
        }

        /**
         * Returns ready, so the result is false when the passphrase failed the test read, even if
         * an older instance is still held.
         */
        fun open(context: Context,passphrase: CharArray,applicationId : String) : Boolean {
            if (instance == null) {
                create(context, passphrase, applicationId)
            } else if (instance?.isOpen == false) {
                create(context,passphrase, applicationId)
            }
            return ready
        }

        fun create(context: Context,passphrase: CharArray,applicationId:String) {
            // Locking on the companion object stops two concurrent create calls from building the
            // database at the same time.
            synchronized(this) {
                var appId = applicationId
                // Uppercases only the first character, so lockmail becomes Lockmail and the file
                // is Lockmail.protected.db; the check avoids indexing into an empty id.
                if (appId.isNotEmpty()) {
                    appId =
                        appId[0].toString().uppercase() + appId.substring(1)
                }

                var supportFactory: EncryptedHelperFactory? = EncryptedHelperFactory(passphrase)

                var DR: LockmailDatabaseProtected = Room.databaseBuilder(
                    context.applicationContext,
                    LockmailDatabaseProtected::class.java,
                    "$appId.protected.db"
                )
                    .openHelperFactory(supportFactory)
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

                try {
                    // A test read fails when the passphrase cannot open the database
                    DR.query("SELECT path FROM folder GROUP BY path LIMIT 1", arrayOf())
                    // instance and ready are set only after the read succeeds; on failure the
                    // error is logged, ready becomes false, and any earlier instance is left in
                    // place.
                    instance = DR
                    ready=true
                }
                catch (e : Exception) {
                    AppLogger.instance.logError(e.localizedMessage?:e.stackTraceToString())
                    ready=false
                }

            }
        }
    }
}
