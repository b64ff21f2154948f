/*
 * Defines the schema of an Android Room database for mail data and supplies the concrete database
 * object that hands out its data-access objects. Room calls createOpenHelper once to get a SQLite
 * helper whose callback creates, validates, opens and drops the fifteen tables: messages and their
 * parts, headers and their recipient link tables, addresses, folders, profiles and keys, groups,
 * senders and outbox messages. The same fifteen table names recur in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so a schema
 * change must be made in all five places or validation fails on open. The seven DAO getters each
 * build their implementation lazily, at most once per database object, and pass it this object.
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

import app.dao.AddressDao;
import app.dao.AddressDaoImpl;
import app.dao.FolderDao;
import app.dao.FolderDaoImpl;
import app.dao.GroupDaoImpl;
import app.dao.GroupDao;
import app.dao.OutboxMessageDao;
import app.dao.OutboxMessageDaoImpl;
import app.dao.SenderDao;
import app.dao.SenderDaoImpl;

import asp.lockmail.framework.db.dao.EmailDAO;
import asp.lockmail.framework.db.dao.EmailDaoImpl;
import asp.lockmail.framework.db.dao.ProfileDAO;
import asp.lockmail.framework.db.dao.ProfileKeyDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. It fills in the schema and lifecycle hooks that the Room base class
 * calls. Its cached DAO fields are shared by every thread that uses this database instance.
 */
@SuppressWarnings("unchecked")
public final class LockmailDatabaseUnprotected_Impl extends LockmailDatabaseUnprotected {
  /**
   * Cached DAO instance, null until emailDAO() first runs. It is volatile so a thread that skips
   * the lock in the getter still sees a fully constructed object. The other six DAO fields follow
   * the same rule with their own getters.
   */
  public volatile EmailDAO _emailDAO;

  public volatile AddressDao _addressDao;

  public volatile SenderDao _senderDao;

  public volatile GroupDao _groupDao;

  public volatile FolderDao _folderDao;

  /**
   * Declared as the ProfileDAO interface but filled by profileDAO() with a ProfileKeyDao instance.
   */
  public volatile ProfileDAO _profileDAO;

  public volatile OutboxMessageDao _outboxMessageDao;

  /**
   * Builds the SQLite helper Room uses for every connection. A RoomOpenHelper callback wraps the
   * schema delegate below, then the configured factory creates the helper with the database name
   * and that callback. Room's base class calls this during initialization, before any DAO can
   * reach the database.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument is the schema version this code expects. The identity hash written by
    // createAllTables and the two hash strings passed after the delegate let RoomOpenHelper decide
    // whether an existing file matches this schema or must be migrated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs only on a fresh database file. It creates every table and index with IF NOT EXISTS,
      // then records the identity hash. Parent tables need not exist before their children here,
      // because SQLite checks a foreign key only when rows are written, not when the table is
      // created.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The message id has no NOT NULL, so the validator below expects notNull false for it.
        // Deleting or renumbering a Folder row cascades to its messages. A Header that messages
        // still point at cannot be deleted, because that key uses NO ACTION.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER NOT NULL, `sequenceNumber` INTEGER, `size` INTEGER, `flags` INTEGER, `originalFlags` INTEGER, `customFlags` TEXT, `modSeqValue` INTEGER, `headerId` INTEGER, `folderId` INTEGER, `fetchDate` INTEGER, `verified` INTEGER, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`folderId`) REFERENCES `Folder`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Message_headerId` ON `Message` (`headerId`)");
        // A server uid may repeat across folders but not within one. For example, uid 7 in folder
        // 1 and uid 7 in folder 2 can coexist, while a second uid 7 in folder 1 violates this
        // index. Rows with a null folderId do not collide, since SQLite treats NULLs as distinct
        // in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Message_uid_folderId` ON `Message` (`uid`, `folderId`)");
        // Parts are keyed by a text uniqueId rather than a row number. Deleting a message removes
        // its parts through the cascade, so a folder delete reaches parts in two cascade steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessagePart` (`uniqueId` TEXT NOT NULL, `partType` INTEGER, `fileName` TEXT, `mimeType` TEXT, `charSet` TEXT, `contentId` TEXT, `contentLocation` TEXT, `contentDescription` TEXT, `mainPart` INTEGER, `inlineAttachment` INTEGER, `attachment` INTEGER, `data` BLOB, `requiredForRendering` INTEGER, `path` TEXT, `sizeInBytes` INTEGER, `encKey` TEXT, `messageId` INTEGER NOT NULL, PRIMARY KEY(`uniqueId`), FOREIGN KEY(`messageId`) REFERENCES `Message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // At most one part per message with a given fileName. Parts with a null fileName never
        // clash with each other, because NULLs are distinct in a SQLite unique index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MessagePart_messageId_fileName` ON `MessagePart` (`messageId`, `fileName`)");
        // Addresses are keyed by the mailbox text. Header, TO, CC, ReplyTo and GroupMembers all
        // point at this key, so an address row must exist before any of them can reference it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`mailbox` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `title` TEXT, `displayName` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`mailbox`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `delimiter` TEXT, `flags` INTEGER, `totalElements` INTEGER, `lastSyncDate` INTEGER, `uidNext` INTEGER, `uidValidity` INTEGER, `modSequenceValue` INTEGER, `messageCount` INTEGER, `allowsNewPermanentFlags` INTEGER, `recentCount` INTEGER, `unseenCount` INTEGER, `highestModSeqValue` INTEGER, `localUnseenCount` INTEGER)");
        // Folder paths are unique, and several folders with a null path are still allowed under
        // SQLite's NULL rule.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Folder_path` ON `Folder` (`path`)");
        // The sender column must match an Address mailbox when the row is written. With NO ACTION
        // on delete, removing an address that any header still names fails while foreign keys are
        // enforced.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT NOT NULL, `sentDate` INTEGER NOT NULL, `receivedDate` INTEGER, `sender` TEXT NOT NULL, `subject` TEXT NOT NULL, `userAgent` TEXT, FOREIGN KEY(`sender`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Header_sender` ON `Header` (`sender`)");
        // Extra header name and value pairs vanish with their header, because deleting a Header
        // cascades here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExtraHeader` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `headerId` INTEGER NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ExtraHeader_headerId` ON `ExtraHeader` (`headerId`)");
        // Links a header to each TO recipient. The name is backquoted throughout, and deleting
        // either the header or the address removes the link row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TO` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `to` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TO_headerId` ON `TO` (`headerId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TO_to` ON `TO` (`to`)");
        // One link per header and recipient pair. For example, adding the same mailbox twice as TO
        // on header 5 violates this index. The two single-column indexes above serve lookups by
        // header alone or by address alone.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TO_headerId_to` ON `TO` (`headerId`, `to`)");
        // Same shape and delete rules as TO, for CC recipients.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CC` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `cc` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`cc`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CC_headerId` ON `CC` (`headerId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CC_cc` ON `CC` (`cc`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CC_headerId_cc` ON `CC` (`headerId`, `cc`)");
        // Same shape and delete rules as TO, for reply-to addresses.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ReplyTo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `headerId` INTEGER NOT NULL, `replyTo` TEXT NOT NULL, FOREIGN KEY(`headerId`) REFERENCES `Header`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`replyTo`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReplyTo_headerId` ON `ReplyTo` (`headerId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReplyTo_replyTo` ON `ReplyTo` (`replyTo`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ReplyTo_headerId_replyTo` ON `ReplyTo` (`headerId`, `replyTo`)");
        // accountId is a plain integer key with no AUTOINCREMENT, so the caller supplies it. Keys
        // rows point at it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`accountId` INTEGER NOT NULL, `mailboxPassword` TEXT NOT NULL, `masterKey` TEXT NOT NULL, PRIMARY KEY(`accountId`))");
        // Each key row belongs to one profile, and deleting the profile deletes its keys. The id
        // column lacks NOT NULL, which the validator mirrors with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Keys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyId` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `certificate` TEXT, `profileId` INTEGER NOT NULL, `passphrase` TEXT, FOREIGN KEY(`profileId`) REFERENCES `Profile`(`accountId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Keys_profileId` ON `Keys` (`profileId`)");
        // Group is an SQL keyword, so the table name must stay backquoted in every statement that
        // touches it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`groupId`))");
        // The column name group is also a keyword and is quoted here. Membership rows disappear
        // when either their group or their address is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMembers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group` INTEGER NOT NULL, `address` TEXT NOT NULL, FOREIGN KEY(`group`) REFERENCES `Group`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`address`) REFERENCES `Address`(`mailbox`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupMembers_group` ON `GroupMembers` (`group`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupMembers_address` ON `GroupMembers` (`address`)");
        // Standalone table with no foreign keys, so its mailbox values are not tied to Address
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sender` (`mailbox` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `title` TEXT, `displayName` TEXT, `secondaryMailbox` TEXT NOT NULL, `licenseEnd` INTEGER NOT NULL, PRIMARY KEY(`mailbox`))");
        // Outbox rows carry sender and recipients as plain text columns with no foreign keys. They
        // can be written and deleted without touching Address or Header.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OutboxMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `sender` TEXT NOT NULL, `to` TEXT NOT NULL, `cc` TEXT, `subject` TEXT NOT NULL, `date` INTEGER NOT NULL, `data` BLOB NOT NULL, `attachment` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `folder` TEXT, `sendingCounter` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash string passed to RoomOpenHelper.
        // Otherwise a database created by this code would not be recognised as matching the schema
        // on its next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afe4ab5bbe9cc6e5ca717806d27a6e0b')");
      }

      // Used when Room falls back to a destructive migration. It drops all fifteen tables and
      // leaves room_master_table in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Message`");
        db.execSQL("DROP TABLE IF EXISTS `MessagePart`");
        db.execSQL("DROP TABLE IF EXISTS `Address`");
        db.execSQL("DROP TABLE IF EXISTS `Folder`");
        db.execSQL("DROP TABLE IF EXISTS `Header`");
        db.execSQL("DROP TABLE IF EXISTS `ExtraHeader`");
        db.execSQL("DROP TABLE IF EXISTS `TO`");
        db.execSQL("DROP TABLE IF EXISTS `CC`");
        db.execSQL("DROP TABLE IF EXISTS `ReplyTo`");
        db.execSQL("DROP TABLE IF EXISTS `Profile`");
        db.execSQL("DROP TABLE IF EXISTS `Keys`");
        db.execSQL("DROP TABLE IF EXISTS `Group`");
        db.execSQL("DROP TABLE IF EXISTS `GroupMembers`");
        db.execSQL("DROP TABLE IF EXISTS `Sender`");
        db.execSQL("DROP TABLE IF EXISTS `OutboxMessage`");
        // Registered database callbacks run only after all drops, so they see a database with none
        // of these tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Tables already exist when this runs, so callbacks may insert starting data.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration. The order matters: the connection is
      // stored, foreign keys are switched on, change tracking is set up, and only then do
      // callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open connection on the base class so later DAO calls and the invalidation
        // tracker use it.
        mDatabase = db;
        // SQLite leaves foreign keys off on each new connection. Without this line none of the
        // CASCADE or NO ACTION clauses above take effect. For example, deleting a Folder would
        // then leave its Message rows behind.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker built by createInvalidationTracker on this connection, so later
        // writes to the fifteen tables can notify observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Called before migrations run. It removes any full-text-search sync triggers so migration
      // statements do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to happen after a migration beyond the schema check that follows.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Compares the live schema with the one this code expects, table by table in a fixed order.
      // It returns a failed result at the first mismatch, so only that table is reported. If every
      // table matches, it returns a passing result with no message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map size equals the table's column count and serves only as a capacity hint. Column
        // arguments are name, declared type, notNull, position in the primary key (0 when not part
        // of it), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(12);
        // Expected as nullable with primary-key position 1, matching the CREATE statement, which
        // has no NOT NULL on id. Adding NOT NULL there without changing this flag would fail
        // validation.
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
        // ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. For the Folder key both actions
        // are CASCADE, matching ON UPDATE CASCADE ON DELETE CASCADE.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessage.add(new TableInfo.ForeignKey("Header", "NO ACTION", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        _foreignKeysMessage.add(new TableInfo.ForeignKey("Folder", "CASCADE", "CASCADE", Arrays.asList("folderId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(2);
        _indicesMessage.add(new TableInfo.Index("index_Message_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_Message_uid_folderId", true, Arrays.asList("uid", "folderId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        // Reads the actual columns, keys and indexes of the table from the open database. A
        // missing table reads back with no columns, so it also fails the comparison below.
        final TableInfo _existingMessage = TableInfo.read(db, "Message");
        // Any difference in column type, nullability, key position, foreign key or index makes the
        // TableInfo objects unequal.
        if (! _infoMessage.equals(_existingMessage)) {
          // The message names the table and its model class, then prints both descriptions so the
          // differing column or index can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "Message(asp.lockmail.framework.db.models.MessageModel).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // MessagePart expects seventeen columns. uniqueId is primary-key position 1 and not null,
        // and messageId is the only other not-null column.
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
        _foreignKeysMessagePart.add(new TableInfo.ForeignKey("Message", "CASCADE", "CASCADE", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessagePart = new HashSet<TableInfo.Index>(1);
        // Must mirror the CREATE UNIQUE INDEX for MessagePart: unique flag true, columns messageId
        // then fileName, both ascending.
        _indicesMessagePart.add(new TableInfo.Index("index_MessagePart_messageId_fileName", true, Arrays.asList("messageId", "fileName"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMessagePart = new TableInfo("MessagePart", _columnsMessagePart, _foreignKeysMessagePart, _indicesMessagePart);
        final TableInfo _existingMessagePart = TableInfo.read(db, "MessagePart");
        if (! _infoMessagePart.equals(_existingMessagePart)) {
          return new RoomOpenHelper.ValidationResult(false, "MessagePart(asp.lockmail.framework.db.models.MessagePartModel).\n"
                  + " Expected:\n" + _infoMessagePart + "\n"
                  + " Found:\n" + _existingMessagePart);
        }
        // Address expects mailbox as primary key. firstName, lastName and state are required, and
        // title and displayName may be null.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(6);
        _columnsAddress.put("mailbox", new TableInfo.Column("mailbox", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty expected set means the live Address table must also have no foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddress = new TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(db, "Address");
        if (! _infoAddress.equals(_existingAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "Address(asp.lockmail.framework.db.models.AddressModel).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // Folder expects every column nullable, including the id primary key, as in its CREATE
        // statement.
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
        // Unique on path alone, matching index_Folder_path.
        _indicesFolder.add(new TableInfo.Index("index_Folder_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "Folder(asp.lockmail.framework.db.models.FolderModel).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // Header id is expected as not null, unlike Message and Folder ids, because its CREATE
        // statement declares NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsHeader = new HashMap<String, TableInfo.Column>(7);
        _columnsHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("sentDate", new TableInfo.Column("sentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("receivedDate", new TableInfo.Column("receivedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeader.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeader = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are NO ACTION, matching the sender clause in the Header CREATE statement.
        _foreignKeysHeader.add(new TableInfo.ForeignKey("Address", "NO ACTION", "NO ACTION", Arrays.asList("sender"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesHeader = new HashSet<TableInfo.Index>(1);
        _indicesHeader.add(new TableInfo.Index("index_Header_sender", false, Arrays.asList("sender"), Arrays.asList("ASC")));
        final TableInfo _infoHeader = new TableInfo("Header", _columnsHeader, _foreignKeysHeader, _indicesHeader);
        final TableInfo _existingHeader = TableInfo.read(db, "Header");
        if (! _infoHeader.equals(_existingHeader)) {
          return new RoomOpenHelper.ValidationResult(false, "Header(asp.lockmail.framework.db.models.HeaderModel).\n"
                  + " Expected:\n" + _infoHeader + "\n"
                  + " Found:\n" + _existingHeader);
        }
        // ExtraHeader expects all four columns not null.
        final HashMap<String, TableInfo.Column> _columnsExtraHeader = new HashMap<String, TableInfo.Column>(4);
        _columnsExtraHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtraHeader.put("headerId", new TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtraHeader = new HashSet<TableInfo.ForeignKey>(1);
        // Here on delete is CASCADE and on update is NO ACTION, matching ON UPDATE NO ACTION ON
        // DELETE CASCADE in the CREATE statement.
        _foreignKeysExtraHeader.add(new TableInfo.ForeignKey("Header", "CASCADE", "NO ACTION", Arrays.asList("headerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExtraHeader = new HashSet<TableInfo.Index>(1);
        _indicesExtraHeader.add(new TableInfo.Index("index_ExtraHeader_headerId", false, Arrays.asList("headerId"), Arrays.asList("ASC")));
        final TableInfo _infoExtraHeader = new TableInfo("ExtraHeader", _columnsExtraHeader, _foreignKeysExtraHeader, _indicesExtraHeader);
        final TableInfo _existingExtraHeader = TableInfo.read(db, "ExtraHeader");
        if (! _infoExtraHeader.equals(_existingExtraHeader)) {
          return new RoomOpenHelper.ValidationResult(false, "ExtraHeader(asp.lockmail.framework.db.models.ExtraHeaderModel).\n"
                  + " Expected:\n" + _infoExtraHeader + "\n"
                  + " Found:\n" + _existingExtraHeader);
        }
        // TO expects three not-null columns and two foreign keys, each cascading on delete.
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
        // The composite unique index is listed alongside the two single-column ones. All three
        // must be present in the live table for validation to pass.
        _indicesTO.add(new TableInfo.Index("index_TO_headerId_to", true, Arrays.asList("headerId", "to"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTO = new TableInfo("TO", _columnsTO, _foreignKeysTO, _indicesTO);
        final TableInfo _existingTO = TableInfo.read(db, "TO");
        if (! _infoTO.equals(_existingTO)) {
          return new RoomOpenHelper.ValidationResult(false, "TO(asp.lockmail.framework.db.join.TO).\n"
                  + " Expected:\n" + _infoTO + "\n"
                  + " Found:\n" + _existingTO);
        }
        // CC is checked with the same structure as TO, with the recipient column named cc.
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
        final TableInfo _existingCC = TableInfo.read(db, "CC");
        if (! _infoCC.equals(_existingCC)) {
          return new RoomOpenHelper.ValidationResult(false, "CC(asp.lockmail.framework.db.join.CC).\n"
                  + " Expected:\n" + _infoCC + "\n"
                  + " Found:\n" + _existingCC);
        }
        // ReplyTo is checked with the same structure as TO, with the recipient column named
        // replyTo.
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
        final TableInfo _existingReplyTo = TableInfo.read(db, "ReplyTo");
        if (! _infoReplyTo.equals(_existingReplyTo)) {
          return new RoomOpenHelper.ValidationResult(false, "ReplyTo(asp.lockmail.framework.db.join.ReplyTo).\n"
                  + " Expected:\n" + _infoReplyTo + "\n"
                  + " Found:\n" + _existingReplyTo);
        }
        // Profile expects three not-null columns with accountId as primary key, and no foreign
        // keys or indexes.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(3);
        _columnsProfile.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("mailboxPassword", new TableInfo.Column("mailboxPassword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("masterKey", new TableInfo.Column("masterKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(db, "Profile");
        if (! _infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "Profile(asp.lockmail.framework.db.models.ProfileModel).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // Keys expects id as nullable with primary-key position 1, as in its CREATE statement.
        // keyId, privateKey and profileId must be not null.
        final HashMap<String, TableInfo.Column> _columnsKeys = new HashMap<String, TableInfo.Column>(6);
        _columnsKeys.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("keyId", new TableInfo.Column("keyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("certificate", new TableInfo.Column("certificate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("passphrase", new TableInfo.Column("passphrase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeys = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysKeys.add(new TableInfo.ForeignKey("Profile", "CASCADE", "NO ACTION", Arrays.asList("profileId"), Arrays.asList("accountId")));
        final HashSet<TableInfo.Index> _indicesKeys = new HashSet<TableInfo.Index>(1);
        _indicesKeys.add(new TableInfo.Index("index_Keys_profileId", false, Arrays.asList("profileId"), Arrays.asList("ASC")));
        final TableInfo _infoKeys = new TableInfo("Keys", _columnsKeys, _foreignKeysKeys, _indicesKeys);
        final TableInfo _existingKeys = TableInfo.read(db, "Keys");
        if (! _infoKeys.equals(_existingKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "Keys(asp.lockmail.framework.db.models.KeysModel).\n"
                  + " Expected:\n" + _infoKeys + "\n"
                  + " Found:\n" + _existingKeys);
        }
        // Group expects groupId as primary key and a required name.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "Group(asp.lockmail.framework.db.models.GroupModel).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // GroupMembers expects two foreign keys, both cascading on delete, and two non-unique
        // indexes.
        final HashMap<String, TableInfo.Column> _columnsGroupMembers = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMembers.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMembers.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMembers = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysGroupMembers.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("group"), Arrays.asList("groupId")));
        _foreignKeysGroupMembers.add(new TableInfo.ForeignKey("Address", "CASCADE", "NO ACTION", Arrays.asList("address"), Arrays.asList("mailbox")));
        final HashSet<TableInfo.Index> _indicesGroupMembers = new HashSet<TableInfo.Index>(2);
        _indicesGroupMembers.add(new TableInfo.Index("index_GroupMembers_group", false, Arrays.asList("group"), Arrays.asList("ASC")));
        _indicesGroupMembers.add(new TableInfo.Index("index_GroupMembers_address", false, Arrays.asList("address"), Arrays.asList("ASC")));
        final TableInfo _infoGroupMembers = new TableInfo("GroupMembers", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
        final TableInfo _existingGroupMembers = TableInfo.read(db, "GroupMembers");
        if (! _infoGroupMembers.equals(_existingGroupMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupMembers(asp.lockmail.framework.db.join.GroupMembers).\n"
                  + " Expected:\n" + _infoGroupMembers + "\n"
                  + " Found:\n" + _existingGroupMembers);
        }
        // Sender expects seven columns. secondaryMailbox and licenseEnd are required along with
        // the name fields.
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
        final TableInfo _existingSender = TableInfo.read(db, "Sender");
        if (! _infoSender.equals(_existingSender)) {
          return new RoomOpenHelper.ValidationResult(false, "Sender(asp.lockmail.framework.db.models.SenderModel).\n"
                  + " Expected:\n" + _infoSender + "\n"
                  + " Found:\n" + _existingSender);
        }
        // OutboxMessage expects thirteen columns. cc, folder and sendingCounter are nullable, and
        // the rest are not null.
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
        final TableInfo _existingOutboxMessage = TableInfo.read(db, "OutboxMessage");
        if (! _infoOutboxMessage.equals(_existingOutboxMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "OutboxMessage(asp.lockmail.framework.db.models.OutboxMessageModel).\n"
                  + " Expected:\n" + _infoOutboxMessage + "\n"
                  + " Found:\n" + _existingOutboxMessage);
        }
        // Reached only when all fifteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "afe4ab5bbe9cc6e5ca717806d27a6e0b", "405fd5b498ac4cb046433bd0ae0a86a4");
    // Passes the database name and the RoomOpenHelper callback to the helper factory, so creation,
    // upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // Uses whatever helper factory the configuration holds, so the underlying SQLite
    // implementation is chosen by the builder, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. The shadow-table and view maps are empty
   * because no view or full-text table is defined.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must name the same fifteen tables as createAllTables. A table left out here would never
    // trigger change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Message","MessagePart","Address","Folder","Header","ExtraHeader","TO","CC","ReplyTo","Profile","Keys","Group","GroupMembers","Sender","OutboxMessage");
  }

  /**
   * Empties every table but keeps the schema. It must run off the main thread, and it finishes by
   * compacting the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any data is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure rolls back to the previous contents.
      super.beginTransaction();
      // Deferring foreign-key checks to commit lets the tables be emptied in any order. For
      // example, Address is cleared while Header rows still name those mailboxes. Without deferral
      // that delete would fail under the NO ACTION rule on Header.sender, but at commit both
      // tables are empty and the check passes.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `MessagePart`");
      // Deleting addresses also cascades into TO, CC, ReplyTo and GroupMembers. Their own DELETE
      // statements then find nothing left.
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
      // Marks success only after all fifteen deletes. If an exception is thrown earlier,
      // endTransaction rolls them back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even on failure, so the checkpoint and vacuum below run in both
      // cases.
      super.endTransaction();
      // A FULL checkpoint moves logged pages into the main file before compaction. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had an outer transaction
      // open, endTransaction leaves it active and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns one shared EmailDaoImpl per database object. The unlocked read covers the common case
   * once the field is set. The locked second check stops two first callers from each building an
   * instance.
   */
  @Override
  public EmailDAO emailDAO() {
    if (_emailDAO != null) {
      return _emailDAO;
    } else {
      // Locks on the database object itself. All seven getters share this monitor, so their
      // first-time creations take turns.
      synchronized(this) {
        if(_emailDAO == null) {
          _emailDAO = new EmailDaoImpl(this);
        }
        return _emailDAO;
      }
    }
  }

  /**
   * Same lazy, create-once pattern as emailDAO, for AddressDaoImpl.
   */
  @Override
  public AddressDao addressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDaoImpl(this);
        }
        return _addressDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern, for GroupDaoImpl.
   */
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDaoImpl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern, for FolderDaoImpl.
   */
  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDaoImpl(this);
        }
        return _folderDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern, but the ProfileDAO interface is served by ProfileKeyDao.
   */
  @Override
  public ProfileDAO profileDAO() {
    if (_profileDAO != null) {
      return _profileDAO;
    } else {
      synchronized(this) {
        if(_profileDAO == null) {
          _profileDAO = new ProfileKeyDao(this);
        }
        return _profileDAO;
      }
    }
  }

  /**
   * Same lazy, create-once pattern, for OutboxMessageDaoImpl.
   */
  @Override
  public OutboxMessageDao outboxMessageDao() {
    if (_outboxMessageDao != null) {
      return _outboxMessageDao;
    } else {
      synchronized(this) {
        if(_outboxMessageDao == null) {
          _outboxMessageDao = new OutboxMessageDaoImpl(this);
        }
        return _outboxMessageDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern, for SenderDaoImpl.
   */
  @Override
  public SenderDao senderDao() {
    if (_senderDao != null) {
      return _senderDao;
    } else {
      synchronized(this) {
        if(_senderDao == null) {
          _senderDao = new SenderDaoImpl(this);
        }
        return _senderDao;
      }
    }
  }

  /**
   * Returns an empty list, so the provided spec map is not read and every version change relies on
   * migrations supplied through the builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Returns an empty set, so the builder need not supply any auto-migration spec instances.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each of the seven DAO interfaces to the type converters its implementation declares. Room
   * uses this to check that the builder supplied every converter a DAO needs before the DAO is
   * used.
   */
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
}
