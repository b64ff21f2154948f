/*
 * Writes a version 1 database by hand with raw SQL, then opens it through
 * LockmailDatabaseUnprotected, so Room runs every migration up to 8. The checks read the seeded
 * rows back through the migrated DAOs. They prove the message still finds its folder and header,
 * and the address keeps its values. forget() runs after the test whether it passed or failed.
 */
package asp.lockmail.framework.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A database left at schema version 1 opens at version 8 through the migrations, its mail kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseMigrationTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun forget() = LockmailDatabaseUnprotected.clear()

    // Version 1 as the migrations read it: messages point at their header by its text messageId
    // and at their folder by path; Address, Folder and OutboxMessage lack the later columns.
    private val schema1 = listOf(
        "CREATE TABLE Address (mailbox TEXT PRIMARY KEY NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, title TEXT, displayName TEXT)",
        "CREATE TABLE Folder (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, delimiter TEXT, flags INTEGER, totalElements INTEGER, lastSyncDate INTEGER, uidNext INTEGER, uidValidity INTEGER, modSequenceValue INTEGER, messageCount INTEGER, allowsNewPermanentFlags INTEGER, recentCount INTEGER, unseenCount INTEGER, highestModSeqValue INTEGER)",
        "CREATE TABLE Header (messageId TEXT PRIMARY KEY NOT NULL, sentDate INTEGER NOT NULL, receivedDate INTEGER, sender TEXT NOT NULL, subject TEXT NOT NULL, userAgent TEXT)",
        "CREATE TABLE Message (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL, sequenceNumber INTEGER, size INTEGER, flags INTEGER, originalFlags INTEGER, customFlags TEXT, modSeqValue INTEGER, header TEXT, folder TEXT, fetchDate INTEGER, verified INTEGER)",
        "CREATE TABLE MessagePart (uniqueId TEXT PRIMARY KEY NOT NULL, partType INTEGER, fileName TEXT, mimeType TEXT, charSet TEXT, contentId TEXT, contentLocation TEXT, contentDescription TEXT, mainPart INTEGER, inlineAttachment INTEGER, attachment INTEGER, data BLOB, requiredForRendering INTEGER, path TEXT, sizeInBytes INTEGER, encKey TEXT, messageId INTEGER NOT NULL)",
        "CREATE TABLE ExtraHeader (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, header TEXT NOT NULL)",
        "CREATE TABLE `TO` (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, messageId TEXT NOT NULL, `to` TEXT NOT NULL)",
        "CREATE TABLE CC (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, messageId TEXT NOT NULL, cc TEXT NOT NULL)",
        "CREATE TABLE ReplyTo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, messageId TEXT NOT NULL, replyTo TEXT NOT NULL)",
        "CREATE TABLE Profile (accountId INTEGER NOT NULL, mailboxPassword TEXT NOT NULL, masterKey TEXT NOT NULL, PRIMARY KEY(accountId))",
        "CREATE TABLE `Keys` (id INTEGER PRIMARY KEY AUTOINCREMENT, keyId TEXT NOT NULL, privateKey TEXT NOT NULL, certificate TEXT, profileId INTEGER NOT NULL, passphrase TEXT, FOREIGN KEY(profileId) REFERENCES Profile(accountId) ON UPDATE NO ACTION ON DELETE CASCADE)",
        "CREATE INDEX index_Keys_profileId ON `Keys` (profileId)",
        "CREATE TABLE `Group` (groupId INTEGER NOT NULL, name TEXT NOT NULL, PRIMARY KEY(groupId))",
        "CREATE TABLE GroupMembers (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group` INTEGER NOT NULL, address TEXT NOT NULL, FOREIGN KEY(`group`) REFERENCES `Group`(groupId) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(address) REFERENCES Address(mailbox) ON UPDATE NO ACTION ON DELETE CASCADE)",
        "CREATE INDEX index_GroupMembers_group ON GroupMembers (`group`)",
        "CREATE INDEX index_GroupMembers_address ON GroupMembers (address)",
        "CREATE TABLE Sender (mailbox TEXT NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, title TEXT, displayName TEXT, secondaryMailbox TEXT NOT NULL, licenseEnd INTEGER NOT NULL, PRIMARY KEY(mailbox))",
        "CREATE TABLE OutboxMessage (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uid INTEGER NOT NULL, sender TEXT NOT NULL, `to` TEXT NOT NULL, cc TEXT, subject TEXT NOT NULL, date INTEGER NOT NULL, data BLOB NOT NULL, attachment INTEGER NOT NULL, status INTEGER NOT NULL, mode INTEGER NOT NULL, folder TEXT)",
        "INSERT INTO Address VALUES ('ann@example.org', 'Ann', 'Lee', 'Dr', 'Ann Lee')",
        "INSERT INTO Folder (path, flags) VALUES ('INBOX', 16)",
        "INSERT INTO Header VALUES ('<m1@example.org>', 1700000000000, NULL, 'ann@example.org', 'Hello', NULL)",
        "INSERT INTO Message (uid, flags, header, folder) VALUES (7, 1, '<m1@example.org>', 'INBOX')",
    )

    @Test
    fun schemaOneOpensAtEight() {
        // Written at the app's database path. The databases directory may not exist yet in a fresh
        // sandbox, hence mkdirs.
        val file = context.getDatabasePath("Test.unprotected.db").apply { parentFile?.mkdirs() }
        // Opened with plain SQLiteDatabase, so no migration runs here. use closes it before the
        // app opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            schema1.forEach { db.execSQL(it) }
            // Sets SQLite's user_version, which Room reads as the schema version to migrate from.
            db.version = 1
        }

        // The name "test" must resolve to the file written above; otherwise an empty database
        // would fail the lookups below.
        val database = LockmailDatabaseUnprotected.getDatabase(context, "test")
        runBlocking {
            val folder = database.folderDao().fetchFolderByPath("INBOX")!!
            // Looked up by the folder's numeric id and uid 7. This passes only if the migrations
            // turned the stored path 'INBOX' into that folder's id.
            val message = database.emailDAO().fetchMessage(folder.id!!, 7)!!
            // The header, linked by its text messageId in version 1, must still come back with its
            // subject.
            assertEquals("Hello", message.header.single().subject)
            // The migrations must keep the existing address row's values.
            assertEquals("Ann Lee", database.addressDao().fetchAddress("ann@example.org")!!.displayName)
        }
        // user_version is 8 after opening, so every migration ran.
        assertEquals(8, database.openHelper.readableDatabase.version)
    }
}
