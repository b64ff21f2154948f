/*
 * Holds the Room schema migrations for versions 1 through 8 of the app database. Each migration is
 * a Migration object kept private in the companion and returned by a getter. Room picks them by
 * their start and end versions and runs them in sequence, each on the schema left by the one
 * before. Steps 1→2, 2→3, 3→4 and 6→7 each add one column with ALTER TABLE. Steps 4→5, 5→6 and 7→8
 * rebuild tables, because SQLite's ALTER TABLE cannot change keys or constraints: they move the
 * old table aside, create the new one, copy rows with INSERT…SELECT and drop the old copy.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Has no instance state; every migration lives in the companion, so callers reach them without
 * creating an instance.
 */
class DatabaseMigrations {
    companion object {
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The DEFAULT 1 is what lets SQLite add a NOT NULL column to a table that already
                // has rows, and it marks every existing address as in the address book.
                database.execSQL("ALTER TABLE Address ADD inAddressBook INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same pattern with DEFAULT 0, so every existing address starts out not deleted.
                database.execSQL("ALTER TABLE Address ADD deleted INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column stays nullable here; existing folders read 0 through the default,
                // while later inserts that pass an explicit NULL keep NULL.
                database.execSQL("ALTER TABLE Folder ADD localUnseenCount INTEGER DEFAULT 0")
            }
        }

        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Renaming first frees the names Folder, Message and MessagePart for the new
                // tables, while the old rows stay readable under the _legacy names until the copy
                // is done.
                renameToLegacy(database, "Folder")
                renameToLegacy(database, "Message")
                renameToLegacy(database, "MessagePart")

                // Parents are created before children, Folder then Message then MessagePart, so
                // each REFERENCES clause names a table that already exists.
                createFolderTables(database)
                createMessageTables(database)
                createMessagePartTables(database)

                // Folder must be filled before Message, because copyMessageData looks up each
                // message's new folder id in the new Folder table.
                copyFolderData(database)
                copyMessageData(database)
                copyMessagePartData(database)

                // Drops run child first, the reverse of the creation order, so no legacy table is
                // removed while another legacy table still points at it.
                dropLegacyTable(database, "MessagePart")
                dropLegacyTable(database, "Message")
                dropLegacyTable(database, "Folder")
            }

            private fun copyMessagePartData(database: SupportSQLiteDatabase) {
                // Copies every column by name, so uniqueId and messageId keep their values;
                // messageId stays valid because copyMessageData keeps message ids.
                database.execSQL("INSERT INTO MessagePart (uniqueId, partType, fileName, mimeType, charSet, contentId, contentLocation, contentDescription, inlineAttachment, attachment, mainPart, data, requiredForRendering, path, sizeInBytes, enckey, messageId) SELECT uniqueId, partType, fileName, mimeType, charSet, contentId, contentLocation, contentDescription, inlineAttachment, attachment, mainPart, data, requiredForRendering, path, sizeInBytes, enckey, messageId FROM messagePart_legacy")
            }

            // Folder ids are regenerated, so messages are linked to their folder again by path
            private fun copyMessageData(database: SupportSQLiteDatabase) {
                // The correlated subquery matches folder.path against the old message's folder
                // value, so a message whose path has no folder row gets a NULL folderId; the old
                // header column goes into headerId, and id is kept.
                database.execSQL("INSERT INTO Message (id, uid, sequenceNumber, size, flags, originalFlags, customFlags, modSeqValue, headerId, folderId, fetchDate, verified) SELECT id, uid, sequenceNumber, size, flags, originalFlags, customFlags, modSeqValue, header, (SELECT id FROM folder WHERE  folder.path == message_legacy.folder) as folderId, fetchDate, verified FROM message_legacy")
            }

            private fun copyFolderData(database: SupportSQLiteDatabase) {
                // id is left out of the column list, so AUTOINCREMENT gives each folder a new id;
                // path is UNIQUE, so the lookup in copyMessageData finds at most one row.
                database.execSQL("INSERT INTO Folder (path, delimiter, flags, totalElements, lastSyncDate, uidNext, uidValidity, modSequenceValue, messageCount, allowsNewPermanentFlags, recentCount, unseenCount, highestModSeqValue, localUnseenCount) SELECT path, delimiter, flags, totalElements, lastSyncDate, uidNext, uidValidity, modSequenceValue, messageCount, allowsNewPermanentFlags, recentCount, unseenCount, highestModSeqValue, localUnseenCount FROM folder_legacy")
            }

            private fun dropLegacyTable(database: SupportSQLiteDatabase, tableName: String) {
                // Takes the bare table name and appends _legacy itself, matching renameToLegacy.
                database.execSQL("DROP TABLE ${tableName}_legacy")
            }

            private fun createMessagePartTables(database: SupportSQLiteDatabase) {
                // The ON CONFLICT REPLACE clauses mean that a later insert with the same uniqueId,
                // or with the same messageId and fileName pair, replaces the earlier row instead
                // of failing.
                database.execSQL("CREATE TABLE IF NOT EXISTS MessagePart (uniqueId TEXT PRIMARY KEY ON CONFLICT REPLACE NOT NULL, partType INTEGER, fileName TEXT, mimeType TEXT, charSet TEXT, contentId TEXT, contentLocation TEXT, contentDescription TEXT, inlineAttachment INTEGER, attachment INTEGER, mainPart INTEGER, data BLOB, requiredForRendering INTEGER, path TEXT, sizeInBytes INTEGER, encKey TEXT, messageId INTEGER NOT NULL REFERENCES Message(id) ON DELETE CASCADE ON UPDATE CASCADE, UNIQUE (messageId, fileName) ON CONFLICT REPLACE)")
                database.execSQL("CREATE UNIQUE INDEX index_MessagePart_messageId_fileName ON MessagePart(messageId, fileName)")
            }

            private fun createMessageTables(database: SupportSQLiteDatabase) {
                // headerId is text and points at Header(messageId), the header's own message id
                // string; UNIQUE (uid, folderId) with ON CONFLICT REPLACE makes a second row with
                // the same uid in the same folder replace the first.
                database.execSQL("CREATE TABLE IF NOT EXISTS Message (id INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, uid INTEGER NOT NULL, sequenceNumber INTEGER, size INTEGER, flags INTEGER, originalFlags INTEGER, customFlags TEXT, modSeqValue INTEGER, headerId TEXT REFERENCES Header(messageId), folderId INTEGER REFERENCES Folder(id) ON DELETE CASCADE ON UPDATE CASCADE, fetchDate INTEGER, verified INTEGER DEFAULT -1, UNIQUE (uid, folderId) ON CONFLICT REPLACE)")

                database.execSQL("CREATE INDEX index_Message_headerId ON Message(headerId)")

                database.execSQL("CREATE UNIQUE INDEX index_Message_uid_folderId ON Message(uid, folderId)")
            }

            private fun createFolderTables(database: SupportSQLiteDatabase) {
                // path is the natural key that copyMessageData joins on; id is the key that
                // Message.folderId references.
                database.execSQL("CREATE TABLE IF NOT EXISTS Folder (id INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, path TEXT UNIQUE, delimiter TEXT, flags INTEGER, totalElements INTEGER, lastSyncDate INTEGER, uidNext INTEGER, uidValidity INTEGER, modSequenceValue INTEGER, messageCount INTEGER, allowsNewPermanentFlags INTEGER, recentCount INTEGER, unseenCount INTEGER, highestModSeqValue INTEGER, localUnseenCount INTEGER)")

                database.execSQL("CREATE UNIQUE INDEX index_Folder_path ON Folder(path)")
            }

            private fun renameToLegacy(database: SupportSQLiteDatabase, tableName: String) {
                // Takes the bare table name, for example Folder becomes Folder_legacy.
                database.execSQL("ALTER TABLE $tableName RENAME TO ${tableName}_legacy")
            }
        }

        private val migration5To6 = object : Migration(5, 6) {

            override fun migrate(database: SupportSQLiteDatabase) {

                // Order matters: tables are renamed, their old indexes dropped, new tables created
                // and data moved, and only then are the _legacy tables removed.
                renameOldTables(database)
                // SQLite keeps index names when a table is renamed, and index names must be unique
                // in the schema, so the old indexes have to go before createTables reuses names
                // such as index_Message_uid_folderId.
                dropIndexes(database)
                createTables(database)
                migrateData(database)
                dropLegacyTables(database)

            }

            private fun dropLegacyTables(database: SupportSQLiteDatabase) {
                // Link and child tables go before Message and Header; HeaderWithMessage is dropped
                // by its plain name because it never got a _legacy suffix.
                dropLegacyTable(database, "MessagePart")
                dropLegacyTable(database, "ExtraHeader")
                dropLegacyTable(database, "ReplyTo")
                dropLegacyTable(database, "CC")
                dropLegacyTable(database, "TO")
                dropLegacyTable(database, "Message")
                dropLegacyTable(database, "Header")
                dropTable(database, "HeaderWithMessage")
            }

            private fun migrateData(database: SupportSQLiteDatabase) {
                // HeaderWithMessage is filled first because insertHeader and insertMessage both
                // read it; Header must exist before TO, CC, ReplyTo and ExtraHeader, which join on
                // it for the numeric id; MessagePart comes after Message.
                insertHeaderWithMessage(database)
                insertHeader(database)
                insertMessage(database)
                insertTo(database)
                insertCC(database)
                insertReplyTo(database)
                insertExtraHeader(database)
                insertMessagePart(database)
            }

            private fun createTables(database: SupportSQLiteDatabase) {
                // Header is created before Message, TO, CC, ReplyTo and ExtraHeader, which all
                // reference Header(id); HeaderWithMessage references no new table and comes last.
                createHeaderTable(database)
                createMessageTable(database)
                createToTable(database)
                createCCTable(database)
                createReplyToTable(database)
                createExtraHeaderTable(database)
                createMessagePartTable(database)
                createHeaderWithMessageTable(database)
            }

            private fun dropIndexes(database: SupportSQLiteDatabase) {
                // dropIndex uses IF EXISTS, so any index in this list that a given database never
                // created is simply skipped.
                dropIndex(database, "index_Header_sender")
                dropIndex(database, "index_Message_uid_folderId")
                dropIndex(database, "index_Message_headerId")
                dropIndex(database, "index_TO_messageId_to")
                dropIndex(database, "index_TO_messageId")
                dropIndex(database, "index_TO_to")
                dropIndex(database, "index_CC_messageId_cc")
                dropIndex(database, "index_CC_messageId")
                dropIndex(database, "index_CC_cc")
                dropIndex(database, "index_ReplyTo_messageId_replyTo")
                dropIndex(database, "index_ReplyTo_messageId")
                dropIndex(database, "index_ReplyTo_replyTo")
                dropIndex(database, "index_ExtraHeader_header")
                dropIndex(database, "index_MessagePart_messageId_fileName")
            }

            private fun renameOldTables(database: SupportSQLiteDatabase) {
                renameToLegacy(database, "Header")
                renameToLegacy(database, "Message")
                // TO is an SQL keyword, which is why renameToLegacy and the statements below wrap
                // table names in backticks.
                renameToLegacy(database, "TO")
                renameToLegacy(database, "CC")
                renameToLegacy(database, "ReplyTo")
                renameToLegacy(database, "ExtraHeader")
                renameToLegacy(database, "MessagePart")
            }

            // Temporary table mapping each old header to its message and a new numeric id
            private fun createHeaderWithMessageTable(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `HeaderWithMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `oldId` TEXT, `sentDate` DATE, `receivedDate` DATE, `sender` TEXT REFERENCES `Address`(`mailbox`), `subject` TEXT, `userAgent` TEXT, `messageId` INTEGER)")
            }

            private fun createMessagePartTable(database: SupportSQLiteDatabase) {
                // Unlike the version 5 table, there are no ON CONFLICT REPLACE clauses, so a
                // duplicate uniqueId or messageId/fileName pair makes an insert fail instead of
                // replacing the row.
                database.execSQL("CREATE TABLE `MessagePart` (`uniqueId` TEXT NOT NULL, `partType` INTEGER, `fileName` TEXT, `mimeType` TEXT, `charSet` TEXT, `contentId` TEXT, `contentLocation` TEXT, `contentDescription` TEXT, `mainPart` INTEGER, `inlineAttachment` INTEGER, `attachment` INTEGER, `data` BLOB, `requiredForRendering` INTEGER, `path` TEXT, `sizeInBytes` INTEGER, `encKey` TEXT, `messageId` INTEGER NOT NULL, PRIMARY KEY(`uniqueId`), FOREIGN KEY(`messageId`) REFERENCES `Message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")

                database.execSQL("CREATE UNIQUE INDEX `index_MessagePart_messageId_fileName` ON `MessagePart` (`messageId`, `fileName`)")
            }

            private fun createExtraHeaderTable(database: SupportSQLiteDatabase) {
                // headerId now holds Header's numeric id instead of a message id string; with
                // foreign keys enforced, deleting a header removes its extra headers.
                database.execSQL("CREATE TABLE `ExtraHeader` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `headerId` INTEGER NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("CREATE INDEX `index_ExtraHeader_headerId` ON `ExtraHeader` (`headerId`)")
            }

            private fun createReplyToTable(database: SupportSQLiteDatabase) {
                // With foreign keys enforced, a row goes away when either its header or its
                // Address mailbox is deleted; the unique index allows each address only once per
                // header.
                database.execSQL("CREATE TABLE `ReplyTo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `replyTo` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`replyTo`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("CREATE INDEX `index_ReplyTo_replyTo` ON `ReplyTo` (`replyTo`)")

                database.execSQL("CREATE INDEX `index_ReplyTo_headerId` ON `ReplyTo` (`headerId`)")

                database.execSQL("CREATE UNIQUE INDEX `index_ReplyTo_headerId_replyTo` ON `ReplyTo` (`headerId`, `replyTo`)")
            }

            private fun createCCTable(database: SupportSQLiteDatabase) {
                // Same layout as ReplyTo, with cc as the address column.
                database.execSQL("CREATE TABLE `CC` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `cc` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`cc`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("CREATE INDEX `index_CC_cc` ON `CC` (`cc`)")

                database.execSQL("CREATE INDEX `index_CC_headerId` ON `CC` (`headerId`)")

                database.execSQL("CREATE UNIQUE INDEX `index_CC_headerId_cc` ON `CC` (`headerId`, `cc`)")
            }

            private fun createToTable(database: SupportSQLiteDatabase) {
                // Same layout as CC, with the keyword column `to` kept in backticks.
                database.execSQL("CREATE TABLE `TO` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `to` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("CREATE INDEX `index_TO_to` ON `TO` (`to`)")

                database.execSQL("CREATE INDEX `index_TO_headerId` ON `TO` (`headerId`)")

                database.execSQL("CREATE UNIQUE INDEX `index_TO_headerId_to` ON `TO` (`headerId`, `to`)")
            }

            private fun createMessageTable(database: SupportSQLiteDatabase) {
                // headerId changes from text to INTEGER pointing at Header(id); id no longer has
                // ON CONFLICT REPLACE, and uniqueness of uid within a folder comes only from the
                // unique index below.
                database.execSQL("CREATE TABLE `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER NOT NULL, `sequenceNumber` INTEGER, `size` INTEGER, `flags` INTEGER, `originalFlags` INTEGER, `customFlags` TEXT, `modSeqValue` INTEGER, `headerId` INTEGER, `folderId` INTEGER, `fetchDate` INTEGER, `verified` INTEGER, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`folderId`) REFERENCES `Folder`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")

                database.execSQL("CREATE INDEX `index_Message_headerId` ON `Message` (`headerId`)")

                database.execSQL("CREATE UNIQUE INDEX `index_Message_uid_folderId` ON `Message` (`uid`, `folderId`)")
            }

            private fun createHeaderTable(database: SupportSQLiteDatabase) {
                // id becomes the key and messageId is kept as ordinary non-null text, so several
                // Header rows may share one messageId.
                database.execSQL("CREATE TABLE `Header` (`id` INTEGER PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT NOT NULL, `messageId` TEXT NOT NULL, `sentDate` INTEGER NOT NULL, `receivedDate` INTEGER, `sender` TEXT NOT NULL, `subject` TEXT NOT NULL, `userAgent` TEXT, FOREIGN KEY(`sender`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE NO ACTION )")

                database.execSQL("CREATE INDEX `index_Header_sender` ON `Header` (`sender`)")
            }

            private fun renameToLegacy(database: SupportSQLiteDatabase, tableName: String) {
                database.execSQL("ALTER TABLE `$tableName` RENAME TO `${tableName}_legacy`")
            }

            private fun insertHeaderWithMessage(database: SupportSQLiteDatabase) {
                // The inner join yields one row per header–message pair. A header used by two
                // messages gets two rows and two new ids, and a header no message points at is not
                // carried over. Example: header H on messages 7 and 9 becomes ids 1 and 2.
                database.execSQL("INSERT INTO `HeaderWithMessage` (`oldId`, `sentDate`,  `receivedDate`,  `sender`, `subject`, `userAgent`, `messageId`) SELECT h.messageId, h.sentDate, h.receivedDate, h.sender, h.subject, h.userAgent, m.id AS messageId FROM `Header_legacy` h INNER JOIN `Message_legacy` m ON m.headerId = h.messageId")
            }

            private fun insertHeader(database: SupportSQLiteDatabase) {
                // Copies the ids generated in HeaderWithMessage, so Header ids match
                // HeaderWithMessage ids one to one, with oldId going back into messageId.
                database.execSQL("INSERT INTO `Header` (id, messageId, sentDate, receivedDate, sender, subject, userAgent) SELECT id, oldId, sentDate, receivedDate, sender, subject, userAgent FROM `HeaderWithMessage`")
            }

            private fun insertMessage(database: SupportSQLiteDatabase) {
                // Keeps each message id, so MessagePart.messageId stays valid; the subquery finds
                // the header row made for this message, giving NULL when there is none. In the
                // example above, message 9 gets headerId 2.
                database.execSQL("INSERT INTO `Message` (id, uid, sequenceNumber, size, flags, originalFlags, customFlags, modSeqValue, headerId, folderId, fetchDate, verified) SELECT id, uid, sequenceNumber, size, flags, originalFlags, customFlags, modSeqValue, (SELECT id FROM `HeaderWithMessage` WHERE messageId = Message_legacy.id) AS headerId, folderId, fetchDate, verified FROM `Message_legacy`")
            }

            private fun insertMessagePart(database: SupportSQLiteDatabase) {
                // A straight copy, run after insertMessage so each messageId points at a row that
                // already exists.
                database.execSQL("INSERT INTO `MessagePart` (uniqueId, partType, fileName, mimeType, charSet, contentId, contentLocation, contentDescription, inlineAttachment, attachment, mainPart, data, requiredForRendering, path, sizeInBytes, enckey, messageId) SELECT uniqueId, partType, fileName, mimeType, charSet, contentId, contentLocation, contentDescription, inlineAttachment, attachment, mainPart, data, requiredForRendering, path, sizeInBytes, enckey, messageId FROM `MessagePart_legacy`")
            }

            private fun insertTo(database: SupportSQLiteDatabase) {
                // Joins on the text messageId, so a recipient is linked to every Header row
                // sharing that string. In the example, each TO row for header H is inserted twice,
                // once for id 1 and once for id 2.
                database.execSQL("INSERT INTO `TO` (headerId, `to`) SELECT h.id AS headerId, t.`to` FROM `TO_legacy` t INNER JOIN `Header` h ON t.messageId = h.messageId")
            }

            private fun insertReplyTo(database: SupportSQLiteDatabase) {
                // Same text-to-numeric header mapping as insertTo, applied to ReplyTo.
                database.execSQL("INSERT INTO `ReplyTo` (headerId, `replyTo`) SELECT h.id AS headerId, r.replyTo FROM `ReplyTo_legacy` r INNER JOIN `Header` h ON r.messageId = h.messageId")
            }
            private fun insertCC(database: SupportSQLiteDatabase) {
                // Same text-to-numeric header mapping as insertTo, applied to CC.
                database.execSQL("INSERT INTO `CC` (headerId, `cc`) SELECT h.id AS headerId, c.cc FROM `CC_legacy` c INNER JOIN `Header` h ON c.messageId = h.messageId")
            }

            private fun insertExtraHeader(database: SupportSQLiteDatabase) {
                // The old table names its link column header. GROUP BY collapses rows whose name,
                // value and new headerId all repeat, so each combination is inserted once.
                database.execSQL("INSERT INTO `ExtraHeader` (name, value, headerId) SELECT e.name, e.value, h.id AS headerId FROM `ExtraHeader_legacy` e INNER JOIN `Header` h ON e.header = h.messageId GROUP BY e.name, e.value, headerId")
            }

            private fun dropIndex(database: SupportSQLiteDatabase, indexName: String) {
                database.execSQL("DROP INDEX IF EXISTS `$indexName`")
            }

            private fun dropLegacyTable(database: SupportSQLiteDatabase, tableName: String) {
                // Takes the bare table name and appends _legacy, matching renameToLegacy.
                dropTable(database, "${tableName}_legacy")
            }

            private fun dropTable(database: SupportSQLiteDatabase, tableName: String) {
                // Has no IF EXISTS, so the statement fails when the table is missing.
                database.execSQL("DROP TABLE `$tableName`")
            }
        }

        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing outbox messages start with sendingCounter 0.
                database.execSQL("ALTER TABLE OutboxMessage ADD sendingCounter INTEGER DEFAULT 0")
            }
        }

        private val migration7To8 = object : Migration(7, 8) {
            // Rebuilds the Address table with the new schema through a backup copy
            override fun migrate(database: SupportSQLiteDatabase) {
                // Address is copied to Address_Backup, recreated and copied back. Only mailbox,
                // firstName, lastName, title and displayName carry over, every state becomes 0,
                // and columns added earlier, such as inAddressBook and deleted, are gone.
                createAddressTable(database, "Address_Backup")
                copyAddressData(database, "Address_Backup", "Address")
                database.execSQL("DROP TABLE ${"Address"}")
                createAddressTable(database, "Address")
                copyAddressData(database, "Address", "Address_Backup")
                database.execSQL("DROP TABLE ${"Address_Backup"}")
            }
            fun createAddressTable(database: SupportSQLiteDatabase, tableName: String) {
                // The backup and the final table share this schema, which is what lets
                // copyAddressData insert without a column list.
                database.execSQL("CREATE TABLE $tableName(mailbox TEXT PRIMARY KEY NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, title TEXT, displayName TEXT, state INTEGER NOT NULL)")
            }

            fun copyAddressData(database: SupportSQLiteDatabase, targetTable: String, sourceTable: String) {
                // Inserts by position, so displayName lands in title and title in displayName;
                // migrate runs it twice, which swaps them back. Example: title Dr and displayName
                // Ann reach Address_Backup as Ann and Dr, then return to Address as Dr and Ann.
                database.execSQL("INSERT INTO $targetTable SELECT mailbox, firstName, lastName, displayName, title, 0 FROM $sourceTable")
            }
        }

        /**
         * Each getter returns the same shared Migration instance on every call.
         */
        fun getMigration1To2() = migration1To2
        fun getMigration2To3() = migration2To3
        fun getMigration3To4() = migration3To4
        fun getMigration4To5() = migration4To5
        fun getMigration5To6() = migration5To6

        fun getMigration6To7() = migration6To7
        fun getMigration7To8() = migration7To8

    }
}
