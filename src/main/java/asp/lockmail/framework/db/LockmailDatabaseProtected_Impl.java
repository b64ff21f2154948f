/*
 * Defines the on-disk mail store as fifteen SQLite tables and hands Room an open helper that
 * creates, drops, opens and checks them. createOpenHelper wraps an anonymous
 * RoomOpenHelper.Delegate. RoomOpenHelper calls that delegate while it opens the file:
 * createAllTables on a new file, drop or migrate when the version changes, onValidateSchema to
 * compare the real tables with the expected ones, and onOpen on every open.
 * createInvalidationTracker and clearAllTables work on the same table list, so a table added to
 * one place must be added to the others. Callers get data access only through lazily built DAO
 * objects that hold this database instance.
 */
package asp.lockmail.framework.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import asp.lockmail.framework.db.dao.EmailDAO;
import asp.lockmail.framework.db.dao.EmailDaoImpl;
import asp.lockmail.framework.db.dao.ProfileDAO;
import asp.lockmail.framework.db.dao.ProfileKeyDao;

import app.dao.AddressDao;
import app.dao.AddressDaoImpl;
import app.dao.FolderDao;
import app.dao.FolderDaoImpl;
import app.dao.GroupDao;
import app.dao.GroupDaoImpl;
import app.dao.OutboxMessageDao;
import app.dao.OutboxMessageDaoImpl;
import app.dao.SenderDao;
import app.dao.SenderDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The concrete database behind LockmailDatabaseProtected. Room calls createOpenHelper and
 * createInvalidationTracker while it builds this object, and callers then use the seven DAO
 * accessors at the bottom. All of its state lives in the seven cached DAO fields and in what the
 * parent class keeps, such as mDatabase and mCallbacks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LockmailDatabaseProtected_Impl extends LockmailDatabaseProtected {
  // Cache for addressDao(). It stays null until that method is first called, then holds an
  // AddressDaoImpl; nothing in this class clears it again.
  public volatile AddressDao messageDao;

  // Cache filled by outboxMessageDao() with an OutboxMessageDaoImpl on first use; it stays null
  // before that.
  public volatile OutboxMessageDao headerDao;

  // Cache filled by emailDAO() with an EmailDaoImpl on first use; it stays null before that.
  public volatile EmailDAO emailDao;

  // Cache filled by folderDao() with a FolderDaoImpl on first use; it stays null before that.
  public volatile FolderDao addressDao;

  // Cache filled by groupDao() with a GroupDaoImpl on first use; it stays null before that.
  public volatile GroupDao folderDao;

  // Cache filled by profileDAO() with a ProfileKeyDao on first use; it stays null before that.
  public volatile ProfileDAO profileDao;

  // Cache filled by senderDao() with a SenderDaoImpl on first use; it stays null before that.
  public volatile SenderDao outboxDao;

  // Only wires objects together; no SQL runs here. The delegate methods below run later, when the
  // returned helper first opens a writable or readable database.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // The 8 passed to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to choose between creating, migrating or dropping and recreating
    // the tables. The two strings at the end of the constructor are identity hashes. The first is
    // the same value that createAllTables writes into room_master_table, and RoomOpenHelper checks
    // the stored hash against them when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // One row per fetched message. The unique index on (uid, folderId) stops the same uid
        // being stored twice in one folder. folderId is nullable, and SQLite treats NULLs in a
        // unique index as distinct, so rows with no folder may repeat a uid. Deleting or
        // renumbering a Folder cascades to its messages. Deleting a Header that a message still
        // points to is refused while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER NOT NULL, `sequenceNumber` INTEGER, `size` INTEGER, `flags` INTEGER, `originalFlags` INTEGER, `customFlags` TEXT, `modSeqValue` INTEGER, `headerId` INTEGER, `folderId` INTEGER, `fetchDate` INTEGER, `verified` INTEGER, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`folderId`) REFERENCES `Folder`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Message_headerId` ON `Message` (`headerId`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Message_uid_folderId` ON `Message` (`uid`, `folderId`)");
        // Message parts are keyed by a text uniqueId and are removed along with their Message
        // through the cascade on messageId. The unique (messageId, fileName) index rejects a
        // second part with the same file name in one message. Parts whose fileName is NULL are not
        // limited by it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessagePart` (`uniqueId` TEXT NOT NULL, `partType` INTEGER, `fileName` TEXT, `mimeType` TEXT, `charSet` TEXT, `contentId` TEXT, `contentLocation` TEXT, `contentDescription` TEXT, `mainPart` INTEGER, `inlineAttachment` INTEGER, `attachment` INTEGER, `data` BLOB, `requiredForRendering` INTEGER, `path` TEXT, `sizeInBytes` INTEGER, `encKey` TEXT, `messageId` INTEGER NOT NULL, PRIMARY KEY(`uniqueId`), FOREIGN KEY(`messageId`) REFERENCES `Message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MessagePart_messageId_fileName` ON `MessagePart` (`messageId`, `fileName`)");
        // Address rows are keyed by mailbox text. Header.sender, TO, CC, ReplyTo and GroupMembers
        // all point here, so this table is the shared parent for every recipient and member link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`mailbox` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `title` TEXT, `displayName` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`mailbox`))");
        // path is unique, so a folder path can occur once. AUTOINCREMENT means a deleted folder's
        // id is not reused for a later folder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `delimiter` TEXT, `flags` INTEGER, `totalElements` INTEGER, `lastSyncDate` INTEGER, `uidNext` INTEGER, `uidValidity` INTEGER, `modSequenceValue` INTEGER, `messageCount` INTEGER, `allowsNewPermanentFlags` INTEGER, `recentCount` INTEGER, `unseenCount` INTEGER, `highestModSeqValue` INTEGER, `localUnseenCount` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Folder_path` ON `Folder` (`path`)");
        // sender must already exist as an Address mailbox when foreign keys are on. Because the
        // delete action is NO ACTION, deleting an Address that is still some header's sender fails
        // instead of cascading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT NOT NULL, `sentDate` INTEGER NOT NULL, `receivedDate` INTEGER, `sender` TEXT NOT NULL, `subject` TEXT NOT NULL, `userAgent` TEXT, FOREIGN KEY(`sender`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Header_sender` ON `Header` (`sender`)");
        // Extra name/value header lines belong to one Header and are deleted with it. Updating the
        // parent's id is not cascaded.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExtraHeader` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `headerId` INTEGER NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ExtraHeader_headerId` ON `ExtraHeader` (`headerId`)");
        // Link table from a Header to its To recipients. The quoted name is needed because TO is
        // an SQL keyword. Deleting either the header or the address removes the link. The unique
        // pair index allows each address once per header, and the two single-column indexes serve
        // lookups by one side only.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TO` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `to` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TO_headerId` ON `TO` (`headerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TO_to` ON `TO` (`to`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TO_headerId_to` ON `TO` (`headerId`, `to`)");
        // Same shape and rules as TO, for Cc recipients: it cascades from Header and Address and
        // allows each address once per header.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CC` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `cc` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`cc`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CC_headerId` ON `CC` (`headerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CC_cc` ON `CC` (`cc`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CC_headerId_cc` ON `CC` (`headerId`, `cc`)");
        // Same shape and rules as TO, for Reply-To addresses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReplyTo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `replyTo` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`replyTo`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReplyTo_headerId` ON `ReplyTo` (`headerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReplyTo_replyTo` ON `ReplyTo` (`replyTo`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ReplyTo_headerId_replyTo` ON `ReplyTo` (`headerId`, `replyTo`)");
        // Profile is keyed by accountId without AUTOINCREMENT, so the caller supplies the id. Both
        // text columns are NOT NULL, so an insert without them fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`accountId` INTEGER NOT NULL, `mailboxPassword` TEXT NOT NULL, `masterKey` TEXT NOT NULL, PRIMARY KEY(`accountId`))");
        // Key rows belong to a Profile through profileId and are deleted with it. certificate and
        // passphrase may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Keys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyId` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `certificate` TEXT, `profileId` INTEGER NOT NULL, `passphrase` TEXT, FOREIGN KEY(`profileId`) REFERENCES `Profile`(`accountId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Keys_profileId` ON `Keys` (`profileId`)");
        // Group ids are supplied by the caller, since the primary key has no AUTOINCREMENT. The
        // quoted name is needed because GROUP is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`groupId`))");
        // Membership link from a Group to an Address, deleted when either side is deleted. There
        // is no unique index on (group, address), so the same address can be listed twice in one
        // group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMembers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group` INTEGER NOT NULL, `address` TEXT NOT NULL, FOREIGN KEY(`group`) REFERENCES `Group`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`address`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupMembers_group` ON `GroupMembers` (`group`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupMembers_address` ON `GroupMembers` (`address`)");
        // Sender has the same name columns as Address but no foreign key to it, so a Sender row
        // does not need a matching Address.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sender` (`mailbox` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `title` TEXT, `displayName` TEXT, `secondaryMailbox` TEXT NOT NULL, `licenseEnd` INTEGER NOT NULL, PRIMARY KEY(`mailbox`))");
        // OutboxMessage stands alone, with no foreign keys or indexes. Deleting any other row
        // never touches it, and lookups other than by id scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OutboxMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `sender` TEXT NOT NULL, `to` TEXT NOT NULL, `cc` TEXT, `subject` TEXT NOT NULL, `date` INTEGER NOT NULL, `data` BLOB NOT NULL, `attachment` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `folder` TEXT, `sendingCounter` INTEGER)");
        // Room reads its stored schema hash from this bookkeeping table. INSERT OR REPLACE on the
        // fixed id keeps exactly one row, however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afe4ab5bbe9cc6e5ca717806d27a6e0b')");
      }

      // Used when RoomOpenHelper recreates the schema instead of migrating it. All fifteen tables
      // and their data are removed, and registered callbacks are then told the migration was
      // destructive.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `MessagePart`");
        _db.execSQL("DROP TABLE IF EXISTS `Address`");
        _db.execSQL("DROP TABLE IF EXISTS `Folder`");
        _db.execSQL("DROP TABLE IF EXISTS `Header`");
        _db.execSQL("DROP TABLE IF EXISTS `ExtraHeader`");
        _db.execSQL("DROP TABLE IF EXISTS `TO`");
        _db.execSQL("DROP TABLE IF EXISTS `CC`");
        _db.execSQL("DROP TABLE IF EXISTS `ReplyTo`");
        _db.execSQL("DROP TABLE IF EXISTS `Profile`");
        _db.execSQL("DROP TABLE IF EXISTS `Keys`");
        _db.execSQL("DROP TABLE IF EXISTS `Group`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupMembers`");
        _db.execSQL("DROP TABLE IF EXISTS `Sender`");
        _db.execSQL("DROP TABLE IF EXISTS `OutboxMessage`");
        // mCallbacks is null when no callback was registered with the builder, so the loop is
        // guarded. The index loop reads the size once before it starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist by the time this runs. It only forwards the event so registered
      // callbacks can, for example, seed rows.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step has finished.
      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Stores the open database in the parent before anything else, so code reached from the
        // steps below sees it.
        mDatabase = _db;
        // SQLite keeps foreign-key enforcement off for each new connection. It must be turned on
        // here at every open, or none of the CASCADE and NO ACTION rules in the schema above take
        // effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking for the tables listed in createInvalidationTracker.
        // Observers get no notifications until this runs.
        internalInitInvalidationTracker(_db);
        // User callbacks run last, so they see foreign keys already on and tracking already
        // active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, the Room helper drops the triggers it keeps for FTS content sync,
      // so migrations can change tables freely. No FTS table is declared in this schema.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because nothing was removed before migrating that must be put back.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table in turn and compares it with what TableInfo.read
      // finds in the file. It returns at the first table that differs, so tables after it are not
      // checked. RoomOpenHelper uses a false result to reject the database, with the message built
      // here. Column arguments are name, type, notNull, primary-key position (0 when not part of
      // the key), default value and source.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The map is sized to the twelve columns of Message. Here id has notNull false because its
        // CREATE statement declares AUTOINCREMENT without NOT NULL. Header.id, declared NOT NULL,
        // expects true instead, so the two must stay in step with the SQL above.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(12);
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("flags", new TableInfo.Column("flags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("originalFlags", new TableInfo.Column("originalFlags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("customFlags", new TableInfo.Column("customFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("modSeqValue", new TableInfo.Column("modSeqValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("headerId", new TableInfo.Column("headerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("folderId", new TableInfo.Column("folderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("fetchDate", new TableInfo.Column("fetchDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("verified", new TableInfo.Column("verified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ForeignKey arguments are the parent table, then ON DELETE, then ON UPDATE, then child
        // columns and parent columns. Both actions for Folder are CASCADE, matching ON UPDATE
        // CASCADE ON DELETE CASCADE in createAllTables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessage.add(new TableInfo.ForeignKey("Header", "NO ACTION", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        _foreignKeysMessage.add(new TableInfo.ForeignKey("Folder", "CASCADE", "CASCADE", Arrays.asList("folderId"), Arrays.asList("id")));
        // Index arguments are name, uniqueness, columns and sort orders.
        // index_Message_uid_folderId must be marked unique here because it is a UNIQUE INDEX in
        // the CREATE statement.
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(2);
        _indicesMessage.add(new TableInfo.Index("index_Message_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_Message_uid_folderId", true, Arrays.asList("uid", "folderId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        // Any difference in columns, keys or indexes between the expected and found table makes
        // the whole open invalid.
        if (! _infoMessage.equals(_existingMessage)) {
          // The message names the table and its model class, then prints the expected and found
          // shapes one after the other, which makes a mismatch readable in the failure.
          return new RoomOpenHelper.ValidationResult(false, "Message(asp.lockmail.framework.db.models.MessageModel).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Seventeen columns. uniqueId is the only primary-key column (position 1) and is required,
        // matching PRIMARY KEY(`uniqueId`) with NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMessagePart = new HashMap<String, TableInfo.Column>(17);
        _columnsMessagePart.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("partType", new TableInfo.Column("partType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("charSet", new TableInfo.Column("charSet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("contentLocation", new TableInfo.Column("contentLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("contentDescription", new TableInfo.Column("contentDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("mainPart", new TableInfo.Column("mainPart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("inlineAttachment", new TableInfo.Column("inlineAttachment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("attachment", new TableInfo.Column("attachment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("requiredForRendering", new TableInfo.Column("requiredForRendering", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("sizeInBytes", new TableInfo.Column("sizeInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("encKey", new TableInfo.Column("encKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagePart.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessagePart = new HashSet<TableInfo.ForeignKey>(1);
        // CASCADE for both delete and update, matching the MessagePart statement that ties parts
        // to Message.id.
        _foreignKeysMessagePart.add(new TableInfo.ForeignKey("Message", "CASCADE", "CASCADE", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessagePart = new HashSet<TableInfo.Index>(1);
        _indicesMessagePart.add(new TableInfo.Index("index_MessagePart_messageId_fileName", true, Arrays.asList("messageId", "fileName"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMessagePart = new TableInfo("MessagePart", _columnsMessagePart, _foreignKeysMessagePart, _indicesMessagePart);
        final TableInfo _existingMessagePart = TableInfo.read(_db, "MessagePart");
        if (! _infoMessagePart.equals(_existingMessagePart)) {
          return new RoomOpenHelper.ValidationResult(false, "MessagePart(asp.lockmail.framework.db.models.MessagePartModel).\n"
                  + " Expected:\n" + _infoMessagePart + "\n"
                  + " Found:\n" + _existingMessagePart);
        }
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(6);
        _columnsAddress.put("mailbox", new TableInfo.Column("mailbox", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because Address declares no foreign keys or indexes. An index added
        // to the file without updating this code would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddress = new TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(_db, "Address");
        if (! _infoAddress.equals(_existingAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "Address(asp.lockmail.framework.db.models.AddressModel).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // Fifteen columns; only path carries an index, the unique one on its own.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(15);
        _columnsFolder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("delimiter", new TableInfo.Column("delimiter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("flags", new TableInfo.Column("flags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("totalElements", new TableInfo.Column("totalElements", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("lastSyncDate", new TableInfo.Column("lastSyncDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("uidNext", new TableInfo.Column("uidNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("uidValidity", new TableInfo.Column("uidValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("modSequenceValue", new TableInfo.Column("modSequenceValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("messageCount", new TableInfo.Column("messageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("allowsNewPermanentFlags", new TableInfo.Column("allowsNewPermanentFlags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("recentCount", new TableInfo.Column("recentCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("unseenCount", new TableInfo.Column("unseenCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("highestModSeqValue", new TableInfo.Column("highestModSeqValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("localUnseenCount", new TableInfo.Column("localUnseenCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(1);
        _indicesFolder.add(new TableInfo.Index("index_Folder_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "Folder(asp.lockmail.framework.db.models.FolderModel).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsHeader = new HashMap<String, TableInfo.Column>(7);
        // notNull is true here because Header.id is declared NOT NULL in createAllTables, unlike
        // Message.id.
        _columnsHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("sentDate", new TableInfo.Column("sentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("receivedDate", new TableInfo.Column("receivedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeader = new HashSet<TableInfo.ForeignKey>(1);
        // NO ACTION for both delete and update. A header's sender can't be removed or renamed in
        // Address while the header exists.
        _foreignKeysHeader.add(new TableInfo.ForeignKey("Address", "NO ACTION", "NO ACTION", Arrays.asList("sender"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesHeader = new HashSet<TableInfo.Index>(1);
        _indicesHeader.add(new TableInfo.Index("index_Header_sender", false, Arrays.asList("sender"), Arrays.asList("ASC")));
        final TableInfo _infoHeader = new TableInfo("Header", _columnsHeader, _foreignKeysHeader, _indicesHeader);
        final TableInfo _existingHeader = TableInfo.read(_db, "Header");
        if (! _infoHeader.equals(_existingHeader)) {
          return new RoomOpenHelper.ValidationResult(false, "Header(asp.lockmail.framework.db.models.HeaderModel).\n"
                  + " Expected:\n" + _infoHeader + "\n"
                  + " Found:\n" + _existingHeader);
        }
        final HashMap<String, TableInfo.Column> _columnsExtraHeader = new HashMap<String, TableInfo.Column>(4);
        _columnsExtraHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("headerId", new TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtraHeader = new HashSet<TableInfo.ForeignKey>(1);
        // Read as onDelete CASCADE and onUpdate NO ACTION. This matches ON UPDATE NO ACTION ON
        // DELETE CASCADE at the ExtraHeader CREATE statement, even though the SQL lists update
        // first.
        _foreignKeysExtraHeader.add(new TableInfo.ForeignKey("Header", "CASCADE", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExtraHeader = new HashSet<TableInfo.Index>(1);
        _indicesExtraHeader.add(new TableInfo.Index("index_ExtraHeader_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        final TableInfo _infoExtraHeader = new TableInfo("ExtraHeader", _columnsExtraHeader, _foreignKeysExtraHeader, _indicesExtraHeader);
        final TableInfo _existingExtraHeader = TableInfo.read(_db, "ExtraHeader");
        if (! _infoExtraHeader.equals(_existingExtraHeader)) {
          return new RoomOpenHelper.ValidationResult(false, "ExtraHeader(asp.lockmail.framework.db.models.ExtraHeaderModel).\n"
                  + " Expected:\n" + _infoExtraHeader + "\n"
                  + " Found:\n" + _existingExtraHeader);
        }
        // Three columns: an auto id, the header link and the recipient mailbox.
        final HashMap<String, TableInfo.Column> _columnsTO = new HashMap<String, TableInfo.Column>(3);
        _columnsTO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTO.put("headerId", new TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTO.put("to", new TableInfo.Column("to", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTO = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTO.add(new TableInfo.ForeignKey("Header", "CASCADE", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        _foreignKeysTO.add(new TableInfo.ForeignKey("Address", "CASCADE", "NO ACTION", Arrays.asList("to"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesTO = new HashSet<TableInfo.Index>(3);
        _indicesTO.add(new TableInfo.Index("index_TO_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        _indicesTO.add(new TableInfo.Index("index_TO_to", false, Arrays.asList("to"), Arrays.asList("ASC")));
        // The third index is unique over both columns in this order. A non-unique pair or a
        // different column order would not match the existing index.
        _indicesTO.add(new TableInfo.Index("index_TO_headerId_to", true, Arrays.asList("headerId", "to"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTO = new TableInfo("TO", _columnsTO, _foreignKeysTO, _indicesTO);
        final TableInfo _existingTO = TableInfo.read(_db, "TO");
        if (! _infoTO.equals(_existingTO)) {
          return new RoomOpenHelper.ValidationResult(false, "TO(asp.lockmail.framework.db.join.TO).\n"
                  + " Expected:\n" + _infoTO + "\n"
                  + " Found:\n" + _existingTO);
        }
        // CC mirrors TO, with the cc column in place of to.
        final HashMap<String, TableInfo.Column> _columnsCC = new HashMap<String, TableInfo.Column>(3);
        _columnsCC.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCC.put("headerId", new TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCC.put("cc", new TableInfo.Column("cc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCC = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysCC.add(new TableInfo.ForeignKey("Header", "CASCADE", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        _foreignKeysCC.add(new TableInfo.ForeignKey("Address", "CASCADE", "NO ACTION", Arrays.asList("cc"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesCC = new HashSet<TableInfo.Index>(3);
        _indicesCC.add(new TableInfo.Index("index_CC_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        _indicesCC.add(new TableInfo.Index("index_CC_cc", false, Arrays.asList("cc"), Arrays.asList("ASC")));
        _indicesCC.add(new TableInfo.Index("index_CC_headerId_cc", true, Arrays.asList("headerId", "cc"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoCC = new TableInfo("CC", _columnsCC, _foreignKeysCC, _indicesCC);
        final TableInfo _existingCC = TableInfo.read(_db, "CC");
        if (! _infoCC.equals(_existingCC)) {
          return new RoomOpenHelper.ValidationResult(false, "CC(asp.lockmail.framework.db.join.CC).\n"
                  + " Expected:\n" + _infoCC + "\n"
                  + " Found:\n" + _existingCC);
        }
        // ReplyTo mirrors TO, with the replyTo column in place of to.
        final HashMap<String, TableInfo.Column> _columnsReplyTo = new HashMap<String, TableInfo.Column>(3);
        _columnsReplyTo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplyTo.put("headerId", new TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplyTo.put("replyTo", new TableInfo.Column("replyTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReplyTo = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysReplyTo.add(new TableInfo.ForeignKey("Header", "CASCADE", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        _foreignKeysReplyTo.add(new TableInfo.ForeignKey("Address", "CASCADE", "NO ACTION", Arrays.asList("replyTo"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesReplyTo = new HashSet<TableInfo.Index>(3);
        _indicesReplyTo.add(new TableInfo.Index("index_ReplyTo_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        _indicesReplyTo.add(new TableInfo.Index("index_ReplyTo_replyTo", false, Arrays.asList("replyTo"), Arrays.asList("ASC")));
        _indicesReplyTo.add(new TableInfo.Index("index_ReplyTo_headerId_replyTo", true, Arrays.asList("headerId", "replyTo"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoReplyTo = new TableInfo("ReplyTo", _columnsReplyTo, _foreignKeysReplyTo, _indicesReplyTo);
        final TableInfo _existingReplyTo = TableInfo.read(_db, "ReplyTo");
        if (! _infoReplyTo.equals(_existingReplyTo)) {
          return new RoomOpenHelper.ValidationResult(false, "ReplyTo(asp.lockmail.framework.db.join.ReplyTo).\n"
                  + " Expected:\n" + _infoReplyTo + "\n"
                  + " Found:\n" + _existingReplyTo);
        }
        // Three required columns. accountId is the primary key and the only column that
        // Keys.profileId refers to.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(3);
        _columnsProfile.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("mailboxPassword", new TableInfo.Column("mailboxPassword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("masterKey", new TableInfo.Column("masterKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "Profile");
        if (! _infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "Profile(asp.lockmail.framework.db.models.ProfileModel).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsKeys = new HashMap<String, TableInfo.Column>(6);
        // notNull is false because Keys.id is declared AUTOINCREMENT without NOT NULL.
        _columnsKeys.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("keyId", new TableInfo.Column("keyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("certificate", new TableInfo.Column("certificate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("passphrase", new TableInfo.Column("passphrase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeys = new HashSet<TableInfo.ForeignKey>(1);
        // Deleting a Profile cascades to its keys. Updating the profile's accountId is not
        // cascaded.
        _foreignKeysKeys.add(new TableInfo.ForeignKey("Profile", "CASCADE", "NO ACTION", Arrays.asList("profileId"), Arrays.asList("accountId")));
        final HashSet<TableInfo.Index> _indicesKeys = new HashSet<TableInfo.Index>(1);
        _indicesKeys.add(new TableInfo.Index("index_Keys_profileId", false, Arrays.asList("profileId"), Arrays.asList("ASC")));
        final TableInfo _infoKeys = new TableInfo("Keys", _columnsKeys, _foreignKeysKeys, _indicesKeys);
        final TableInfo _existingKeys = TableInfo.read(_db, "Keys");
        if (! _infoKeys.equals(_existingKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "Keys(asp.lockmail.framework.db.models.KeysModel).\n"
                  + " Expected:\n" + _infoKeys + "\n"
                  + " Found:\n" + _existingKeys);
        }
        // Two required columns and no keys or indexes beyond the primary key on groupId.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "Group(asp.lockmail.framework.db.models.GroupModel).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMembers = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMembers.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMembers.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMembers = new HashSet<TableInfo.ForeignKey>(2);
        // Cascades on delete from both Group and Address, each with NO ACTION on update, as in the
        // GroupMembers CREATE statement.
        _foreignKeysGroupMembers.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("group"), Arrays.asList("groupId")));
        _foreignKeysGroupMembers.add(new TableInfo.ForeignKey("Address", "CASCADE", "NO ACTION", Arrays.asList("address"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesGroupMembers = new HashSet<TableInfo.Index>(2);
        _indicesGroupMembers.add(new TableInfo.Index("index_GroupMembers_group", false, Arrays.asList("group"), Arrays.asList("ASC")));
        _indicesGroupMembers.add(new TableInfo.Index("index_GroupMembers_address", false, Arrays.asList("address"), Arrays.asList("ASC")));
        final TableInfo _infoGroupMembers = new TableInfo("GroupMembers", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
        final TableInfo _existingGroupMembers = TableInfo.read(_db, "GroupMembers");
        if (! _infoGroupMembers.equals(_existingGroupMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupMembers(asp.lockmail.framework.db.join.GroupMembers).\n"
                  + " Expected:\n" + _infoGroupMembers + "\n"
                  + " Found:\n" + _existingGroupMembers);
        }
        // Seven columns, with secondaryMailbox and licenseEnd required as well as the name fields.
        final HashMap<String, TableInfo.Column> _columnsSender = new HashMap<String, TableInfo.Column>(7);
        _columnsSender.put("mailbox", new TableInfo.Column("mailbox", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("secondaryMailbox", new TableInfo.Column("secondaryMailbox", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("licenseEnd", new TableInfo.Column("licenseEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSender = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSender = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSender = new TableInfo("Sender", _columnsSender, _foreignKeysSender, _indicesSender);
        final TableInfo _existingSender = TableInfo.read(_db, "Sender");
        if (! _infoSender.equals(_existingSender)) {
          return new RoomOpenHelper.ValidationResult(false, "Sender(asp.lockmail.framework.db.models.SenderModel).\n"
                  + " Expected:\n" + _infoSender + "\n"
                  + " Found:\n" + _existingSender);
        }
        // Thirteen columns. data is a required BLOB, while cc, folder and sendingCounter are
        // optional.
        final HashMap<String, TableInfo.Column> _columnsOutboxMessage = new HashMap<String, TableInfo.Column>(13);
        _columnsOutboxMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("to", new TableInfo.Column("to", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("cc", new TableInfo.Column("cc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("attachment", new TableInfo.Column("attachment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("folder", new TableInfo.Column("folder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxMessage.put("sendingCounter", new TableInfo.Column("sendingCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutboxMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutboxMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutboxMessage = new TableInfo("OutboxMessage", _columnsOutboxMessage, _foreignKeysOutboxMessage, _indicesOutboxMessage);
        final TableInfo _existingOutboxMessage = TableInfo.read(_db, "OutboxMessage");
        if (! _infoOutboxMessage.equals(_existingOutboxMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "OutboxMessage(asp.lockmail.framework.db.models.OutboxMessageModel).\n"
                  + " Expected:\n" + _infoOutboxMessage + "\n"
                  + " Found:\n" + _existingOutboxMessage);
        }
        // Reached only when all fifteen tables matched, so RoomOpenHelper accepts the file and
        // goes on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "afe4ab5bbe9cc6e5ca717806d27a6e0b", "405fd5b498ac4cb046433bd0ae0a86a4");
    // The database name comes from the Room builder's configuration, and the delegate above is
    // installed as the callback for every open, upgrade and create event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Uses whatever open-helper factory the builder was given, so the SQLite implementation is
    // chosen by the configuration, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Called by Room while building the database. The tracker then watches the names below for
  // writes, so observers of these tables can be told about changes.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS tables needing shadow names and no database views
    // whose base tables must be mapped.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table that is created in createAllTables but missing from this list would never notify its
    // observers. The names must match the CREATE statements exactly, including case.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Message","MessagePart","Address","Folder","Header","ExtraHeader","TO","CC","ReplyTo","Profile","Keys","Group","GroupMembers","Sender","OutboxMessage");
  }

  // Empties every table but keeps the schema.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part-way rolls every table back.
      super.beginTransaction();
      // Defers foreign-key checks to commit. Parents such as Message and Address are deleted
      // before their children, and immediate checks could reject that order. By commit time every
      // table is empty, so the deferred checks pass.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `MessagePart`");
      _db.execSQL("DELETE FROM `Address`");
      _db.execSQL("DELETE FROM `Folder`");
      _db.execSQL("DELETE FROM `Header`");
      _db.execSQL("DELETE FROM `ExtraHeader`");
      _db.execSQL("DELETE FROM `TO`");
      _db.execSQL("DELETE FROM `CC`");
      _db.execSQL("DELETE FROM `ReplyTo`");
      _db.execSQL("DELETE FROM `Profile`");
      _db.execSQL("DELETE FROM `Keys`");
      _db.execSQL("DELETE FROM `Group`");
      _db.execSQL("DELETE FROM `GroupMembers`");
      _db.execSQL("DELETE FROM `Sender`");
      _db.execSQL("DELETE FROM `OutboxMessage`");
      // Marks the transaction to commit. If an exception skips this line, endTransaction rolls
      // back instead.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after rollback too, so the checkpoint and VACUUM attempt happen
      // even when the deletes failed.
      super.endTransaction();
      // A full WAL checkpoint copies logged changes into the main file before compaction. The
      // cursor is closed straight away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction. When the caller already held an outer
      // transaction, compaction is skipped and the deletes remain part of that transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No automatic migrations are declared, so version changes depend on migrations supplied to the
  // builder or on destructive recreation.
  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Empty because no automatic migration needs a spec object.
  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports. Room checks this
  // against the converters given to the builder. ProfileDAO maps to ProfileKeyDao because that is
  // the class profileDAO() builds.
  @NonNull
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AddressDao.class, AddressDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OutboxMessageDao.class, OutboxMessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmailDAO.class, EmailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDAO.class, ProfileKeyDao.getRequiredConverters());
    _typeConvertersMap.put(SenderDao.class, SenderDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Each getter below uses double-checked locking on this instance. The fields are volatile, so
  // the unlocked fast-path read sees a fully constructed DAO, and at most one DAO of each kind is
  // ever created per database instance. The field names do not match the DAO types they hold, for
  // example addressDao holds a FolderDao.
  @Override
  public EmailDAO emailDAO() {
    // Fast path without locking. Once the field is set, later calls return the same object.
    if (emailDao != null) {
      return emailDao;
    } else {
      // Locks on the database itself, the same monitor every accessor below uses, so building one
      // kind of DAO briefly blocks the others.
      synchronized(this) {
        // Checked again under the lock because another thread may have set the field after the
        // unlocked check failed.
        if(emailDao == null) {
          // The DAO receives this database, so its work goes through this instance rather than
          // some other one.
          emailDao = new EmailDaoImpl(this);
        }
        return emailDao;
      }
    }
  }

  // Returns the FolderDaoImpl cached in addressDao, building it under the lock on first use.
  @Override
  public FolderDao folderDao() {
    if (addressDao != null) {
      return addressDao;
    } else {
      synchronized(this) {
        if(addressDao == null) {
          addressDao = new FolderDaoImpl(this);
        }
        return addressDao;
      }
    }
  }

  // Returns the GroupDaoImpl cached in folderDao, building it under the lock on first use.
  @Override
  public GroupDao groupDao() {
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new GroupDaoImpl(this);
        }
        return folderDao;
      }
    }
  }

  // Returns the OutboxMessageDaoImpl cached in headerDao, building it under the lock on first use.
  @Override
  public OutboxMessageDao outboxMessageDao() {
    if (headerDao != null) {
      return headerDao;
    } else {
      synchronized(this) {
        if(headerDao == null) {
          headerDao = new OutboxMessageDaoImpl(this);
        }
        return headerDao;
      }
    }
  }

  // Returns the AddressDaoImpl cached in messageDao, building it under the lock on first use.
  @Override
  public AddressDao addressDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new AddressDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  // Returns a ProfileKeyDao cached in profileDao. The returned type is the ProfileDAO interface,
  // and ProfileKeyDao is the class constructed for it.
  @Override
  public ProfileDAO profileDAO() {
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new ProfileKeyDao(this);
        }
        return profileDao;
      }
    }
  }

  // Returns the SenderDaoImpl cached in outboxDao, building it under the lock on first use.
  @Override
  public SenderDao senderDao() {
    if (outboxDao != null) {
      return outboxDao;
    } else {
      synchronized(this) {
        if(outboxDao == null) {
          outboxDao = new SenderDaoImpl(this);
        }
        return outboxDao;
      }
    }
  }
}
