package crypto

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Stand-in for the encrypted SQLite helper of the device build (a SQLCipher open-helper factory,
 * which needs native code that the JVM under Robolectric does not have). It opens a plain
 * androidx.sqlite database and does not encrypt it; it only keeps the passphrase's rule: a salted
 * SHA-256 of the passphrase is stored beside the file ("<file>-key"), a later open with another
 * passphrase fails as SQLCipher's does ("file is not a database"), and rekey replaces the hash.
 */
class EncryptedHelperFactory(private val passphrase: CharArray) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val inner = configuration.callback
        val callback = object : SupportSQLiteOpenHelper.Callback(inner.version) {
            override fun onConfigure(db: SupportSQLiteDatabase) {
                checkKey(db, passphrase)
                inner.onConfigure(db)
            }

            override fun onCreate(db: SupportSQLiteDatabase) = inner.onCreate(db)
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                inner.onUpgrade(db, oldVersion, newVersion)
            override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                inner.onDowngrade(db, oldVersion, newVersion)
            override fun onOpen(db: SupportSQLiteDatabase) = inner.onOpen(db)
            override fun onCorruption(db: SupportSQLiteDatabase) = inner.onCorruption(db)
        }
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build()
        )
    }

    companion object {
        /** Sets a new passphrase for an open database. */
        @JvmStatic
        fun rekey(db: SupportSQLiteDatabase, passphrase: CharArray) {
            keyFile(db)?.let { write(it, passphrase) }
        }

        private fun keyFile(db: SupportSQLiteDatabase): File? =
            db.path?.takeIf { it.isNotEmpty() && it != ":memory:" }?.let { File("$it-key") }

        private fun checkKey(db: SupportSQLiteDatabase, passphrase: CharArray) {
            // A database with no file path accepts any passphrase, and a file with no key file
            // beside it accepts the first passphrase given, even if the file already holds data;
            // SQLCipher refuses any key that does not decrypt the file.
            val file = keyFile(db) ?: return
            if (!file.exists()) {
                write(file, passphrase)
                return
            }
            val (salt, hash) = file.readText().split(":").let { it[0] to it[1] }
            if (hash != digest(salt, passphrase)) {
                throw SQLiteException("file is not a database")
            }
        }

        private fun write(file: File, passphrase: CharArray) {
            val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
            file.writeText("$salt:${digest(salt, passphrase)}")
        }

        private fun digest(salt: String, passphrase: CharArray): String {
            val sha = MessageDigest.getInstance("SHA-256")
            sha.update(salt.toByteArray())
            sha.update(String(passphrase).toByteArray(Charsets.UTF_8))
            return sha.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
