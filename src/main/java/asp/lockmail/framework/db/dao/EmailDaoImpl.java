/*
 * Persists and queries mail messages together with their headers, extra headers, MIME parts and
 * TO/CC recipient links, on the Room database given to the constructor. The constructor builds
 * insert adapters for six tables and update adapters for four of them, and the bind helpers are
 * shared so that inserts and updates agree on column order. The suspend methods hand SQL and
 * arguments to RoomDaoSupport, with readMessage, readPart, readHeader, readExtraHeader or
 * AddressDaoImpl.readAddress as the row mapper. Queries that return MessageWithDetails2 map each
 * row through readWithDetails, which runs further queries for that message's parts and header. The
 * paged factories wrap the same mapping in a LimitOffsetDataSource that is rebuilt when the
 * watched tables change.
 */
package asp.lockmail.framework.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.AddressDaoImpl;
import app.dao.RoomDaoSupport;
import app.db.AddressModel;
import app.db.ExtraHeaderModel;
import app.db.HeaderModel;
import app.db.MessageModel;
import app.db.MessagePartModel;
import app.db.entity.CC;
import app.db.entity.TO;
import app.message.model.MessageWithDetails2;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import static app.dao.RoomDaoSupport.bindAll;
import static app.dao.RoomDaoSupport.first;
import static app.dao.RoomDaoSupport.getBlob;
import static app.dao.RoomDaoSupport.getBoolean;
import static app.dao.RoomDaoSupport.getDate;
import static app.dao.RoomDaoSupport.getInt;
import static app.dao.RoomDaoSupport.getLong;
import static app.dao.RoomDaoSupport.getString;
import static app.dao.RoomDaoSupport.list;
import static app.dao.RoomDaoSupport.write;
import static app.dao.RoomDaoSupport.writeUnit;

/**
 * Room data access for the mail tables (Message, MessagePart, Header, ExtraHeader, TO, CC). Every
 * suspend method hands its result back through the Continuation; the queries that return
 * MessageWithDetails2 read each message's parts and header in the same call, as @Relation asks.
 */
public final class EmailDaoImpl implements EmailDAO {
  /**
   * Shared by every adapter, query call and paged data source created in this class.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<HeaderModel> headerInsertion;
  private final EntityInsertionAdapter<MessageModel> messageInsertion;
  private final EntityInsertionAdapter<CC> ccInsertion;
  private final EntityInsertionAdapter<TO> toInsertion;
  private final EntityInsertionAdapter<ExtraHeaderModel> extraHeaderInsertion;
  private final EntityInsertionAdapter<MessagePartModel> partInsertion;
  private final EntityDeletionOrUpdateAdapter<HeaderModel> headerUpdate;
  private final EntityDeletionOrUpdateAdapter<MessagePartModel> partUpdate;
  private final EntityDeletionOrUpdateAdapter<MessageModel> messageUpdate;
  private final EntityDeletionOrUpdateAdapter<ExtraHeaderModel> extraHeaderUpdate;

  /**
   * These column lists are shared by the insert statements. Their order must match bindHeader,
   * bindMessage and bindPart, and the update statements write the same order out in full.
   */
  private static final String HEADER_COLUMNS = "`id`,`messageId`,`sentDate`,`receivedDate`,`sender`,`subject`,`userAgent`";
  private static final String MESSAGE_COLUMNS = "`id`,`uid`,`sequenceNumber`,`size`,`flags`,`originalFlags`,`customFlags`,`modSeqValue`,`headerId`,`folderId`,`fetchDate`,`verified`";
  private static final String PART_COLUMNS = "`uniqueId`,`partType`,`fileName`,`mimeType`,`charSet`,`contentId`,`contentLocation`,`contentDescription`,`mainPart`,`inlineAttachment`,`attachment`,`data`,`requiredForRendering`,`path`,`sizeInBytes`,`encKey`,`messageId`";

  public EmailDaoImpl(RoomDatabase database) {
    this.database = database;
    // A zero id stands for "not stored yet": nullif lets SQLite generate it.
    this.headerInsertion = new EntityInsertionAdapter<HeaderModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Header` (" + HEADER_COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HeaderModel value) {
        bindHeader(statement, value);
      }
    };
    // No nullif here: the message id is inserted exactly as given. An insert that clashes with an
    // existing key replaces that row instead of failing.
    this.messageInsertion = new EntityInsertionAdapter<MessageModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Message` (" + MESSAGE_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageModel value) {
        bindMessage(statement, value);
      }
    };
    // OR IGNORE leaves an existing clashing recipient row in place without raising an error, so a
    // list insert goes on past duplicates. The TO adapter below behaves the same way.
    this.ccInsertion = new EntityInsertionAdapter<CC>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CC` (`id`,`headerId`,`cc`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CC value) {
        bindAll(statement, value.getId(), value.getHeaderId(), value.getCc());
      }
    };
    this.toInsertion = new EntityInsertionAdapter<TO>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `TO` (`id`,`headerId`,`to`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TO value) {
        bindAll(statement, value.getId(), value.getHeaderId(), value.getTo());
      }
    };
    // OR REPLACE lets an extra header that clashes with an existing key overwrite it. With an id
    // of 0, nullif yields NULL and SQLite assigns a fresh id.
    this.extraHeaderInsertion = new EntityInsertionAdapter<ExtraHeaderModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ExtraHeader` (`id`,`name`,`value`,`headerId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ExtraHeaderModel value) {
        bindAll(statement, value.getId(), value.getName(), value.getValue(), value.getHeaderId());
      }
    };
    // With OR IGNORE, a part that clashes with an existing row is not written. insertAndReturnId
    // then reports -1, not the existing row's id.
    this.partInsertion = new EntityInsertionAdapter<MessagePartModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `MessagePart` (" + PART_COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessagePartModel value) {
        bindPart(statement, value);
      }
    };
    // Updates bind every column in order, then the primary key once more for the WHERE.
    this.headerUpdate = new EntityDeletionOrUpdateAdapter<HeaderModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Header` SET `id` = ?,`messageId` = ?,`sentDate` = ?,`receivedDate` = ?,`sender` = ?,`subject` = ?,`userAgent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HeaderModel value) {
        bindHeader(statement, value);
        // Because SET id and WHERE id get the same value, this update never changes a header's id.
        statement.bindLong(8, value.getId());
      }
    };
    this.partUpdate = new EntityDeletionOrUpdateAdapter<MessagePartModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MessagePart` SET `uniqueId` = ?,`partType` = ?,`fileName` = ?,`mimeType` = ?,`charSet` = ?,`contentId` = ?,`contentLocation` = ?,`contentDescription` = ?,`mainPart` = ?,`inlineAttachment` = ?,`attachment` = ?,`data` = ?,`requiredForRendering` = ?,`path` = ?,`sizeInBytes` = ?,`encKey` = ?,`messageId` = ? WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessagePartModel value) {
        bindPart(statement, value);
        // SET uniqueId receives the same value as position 18, so a part's key is never changed by
        // this update.
        statement.bindString(18, value.getUniqueId());
      }
    };
    this.messageUpdate = new EntityDeletionOrUpdateAdapter<MessageModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Message` SET `id` = ?,`uid` = ?,`sequenceNumber` = ?,`size` = ?,`flags` = ?,`originalFlags` = ?,`customFlags` = ?,`modSeqValue` = ?,`headerId` = ?,`folderId` = ?,`fetchDate` = ?,`verified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageModel value) {
        bindMessage(statement, value);
        // As with the other updates, the SET id and the WHERE id are the same value, so the
        // message keeps its id.
        RoomDaoSupport.bind(statement, 13, value.getId());
      }
    };
    this.extraHeaderUpdate = new EntityDeletionOrUpdateAdapter<ExtraHeaderModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ExtraHeader` SET `id` = ?,`name` = ?,`value` = ?,`headerId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ExtraHeaderModel value) {
        // The fifth value, a second getId, fills the WHERE placeholder after the four SET values.
        bindAll(statement, value.getId(), value.getName(), value.getValue(), value.getHeaderId(), value.getId());
      }
    };
  }

  /**
   * Binds the seven Header values in HEADER_COLUMNS order. The insert wraps the first value in
   * nullif, so an id of 0 produces a generated id there, while the update uses the id as it is.
   */
  private static void bindHeader(SupportSQLiteStatement statement, HeaderModel value) {
    bindAll(statement, value.getId(), value.getMessageId(), value.getSentDate(), value.getReceivedDate(),
        value.getSender(), value.getSubject(), value.getUserAgent());
  }

  /**
   * Binds twelve values in MESSAGE_COLUMNS order, matching the insert's twelve placeholders and
   * the update's first twelve.
   */
  private static void bindMessage(SupportSQLiteStatement statement, MessageModel value) {
    bindAll(statement, value.getId(), value.getUid(), value.getSequenceNumber(), value.getSize(),
        value.getFlags(), value.getOriginalFlags(), value.getCustomFlags(), value.getModSeqValue(),
        value.getHeaderId(), value.getFolderId(), value.getFetchDate(), value.getVerified());
  }

  /**
   * Binds seventeen values in PART_COLUMNS order. Because uniqueId comes first, the update binds
   * its key again separately at position 18.
   */
  private static void bindPart(SupportSQLiteStatement statement, MessagePartModel value) {
    bindAll(statement, value.getUniqueId(), value.getPartType(), value.getFileName(), value.getMimeType(),
        value.getCharSet(), value.getContentId(), value.getContentLocation(), value.getContentDescription(),
        value.getMainPart(), value.getInlineAttachment(), value.getAttachment(), value.getData(),
        value.getRequiredForRendering(), value.getPath(), value.getSizeInBytes(), value.getEncKey(),
        value.getMessageId());
  }

  // Columns are found by name; in a join with Header the Message columns come first, so "id"
  // is the message's own.
  private static MessageModel readMessage(Cursor c) {
    return new MessageModel(getLong(c, "id"), getLong(c, "uid"), getInt(c, "sequenceNumber"),
        getInt(c, "size"), getInt(c, "flags"), getInt(c, "originalFlags"), getString(c, "customFlags"),
        getInt(c, "modSeqValue"), getLong(c, "headerId"), getLong(c, "folderId"), getDate(c, "fetchDate"),
        getInt(c, "verified"));
  }

  /**
   * Reads the same seventeen columns that PART_COLUMNS writes, by name, so a SELECT * on
   * MessagePart holds everything this needs.
   */
  private static MessagePartModel readPart(Cursor c) {
    return new MessagePartModel(getString(c, "uniqueId"), getInt(c, "partType"), getString(c, "fileName"),
        getString(c, "mimeType"), getString(c, "charSet"), getString(c, "contentId"),
        getString(c, "contentLocation"), getString(c, "contentDescription"), getBoolean(c, "mainPart"),
        getBoolean(c, "inlineAttachment"), getBoolean(c, "attachment"), getBlob(c, "data"),
        getBoolean(c, "requiredForRendering"), getString(c, "path"), getInt(c, "sizeInBytes"),
        getString(c, "encKey"), getLong(c, "messageId"));
  }

  /**
   * Reads "id" by name. On a SELECT * over Header alone, as withDetails issues, that id is the
   * header's own.
   */
  private static HeaderModel readHeader(Cursor c) {
    return new HeaderModel(getLong(c, "id"), getString(c, "messageId"), getDate(c, "sentDate"),
        getDate(c, "receivedDate"), getString(c, "sender"), getString(c, "subject"), getString(c, "userAgent"));
  }

  private static ExtraHeaderModel readExtraHeader(Cursor c) {
    return new ExtraHeaderModel(getLong(c, "id"), getString(c, "name"), getString(c, "value"), getLong(c, "headerId"));
  }

  // The @Relation part of MessageWithDetails2: parts by messageId, header by the message's headerId.
  private MessageWithDetails2 withDetails(MessageModel message) {
    // Runs one query for the parts and, when a header id is present, one for the header, for every
    // message mapped. A page of 20 messages therefore costs up to 40 extra queries.
    final List<MessagePartModel> parts = RoomDaoSupport.readAll(database,
        RoomDaoSupport.query("SELECT * FROM `MessagePart` WHERE `messageId` = ?", message.getId()),
        EmailDaoImpl::readPart);
    // A null headerId skips the lookup and gives an empty header set. A headerId with no matching
    // Header row also ends up empty.
    final List<HeaderModel> headers = message.getHeaderId() == null ? Collections.emptyList()
        : RoomDaoSupport.readAll(database,
            RoomDaoSupport.query("SELECT * FROM `Header` WHERE `id` = ?", message.getHeaderId()),
            EmailDaoImpl::readHeader);
    // LinkedHashSet keeps the cursor's row order while dropping equal entries.
    return new MessageWithDetails2(message, new LinkedHashSet<>(parts), new LinkedHashSet<>(headers));
  }

  /**
   * This is the row mapper for every MessageWithDetails2 query. It reads the message from the
   * current cursor row, then loads that message's relations.
   */
  private MessageWithDetails2 readWithDetails(Cursor c) {
    return withDetails(readMessage(c));
  }

  /**
   * Paging calls the factory's create again after a source is invalidated. Each call rebuilds the
   * query from the same SQL and arguments.
   */
  private DataSource.Factory<Integer, MessageWithDetails2> pagedWithDetails(String sql, Object... args) {
    return new DataSource.Factory<Integer, MessageWithDetails2>() {
      @Override
      public LimitOffsetDataSource<MessageWithDetails2> create() {
        // Each data source gets its own statement. The two true arguments make Room's
        // LimitOffsetDataSource load inside a transaction and register its table observer at once,
        // so a change to any listed table invalidates the source.
        final RoomSQLiteQuery statement = RoomDaoSupport.query(sql, args);
        // ExtraHeader too: the list maps each row with its extra header, which is written after the message
        return new LimitOffsetDataSource<MessageWithDetails2>(database, statement, true, true,
            "MessagePart", "Header", "Message", "ExtraHeader") {
          @Override
          protected List<MessageWithDetails2> convertRows(Cursor cursor) {
            // The list is sized from getCount, which is the number of rows in the page the cursor
            // holds.
            final List<MessageWithDetails2> rows = new java.util.ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
              rows.add(readWithDetails(cursor));
            }
            return rows;
          }
        };
      }
    };
  }

  @Override
  public Object fetchMessagePage(long folderId, long location, int count,
      Continuation<? super List<MessageWithDetails2>> continuation) {
    // The placeholders take folderId, then count for LIMIT, then location for OFFSET, so location
    // is a row offset in descending-uid order, not a uid. Example: count 20 and location 40 give
    // the 41st to 60th newest uids. The boolean is true only in the queries that map through
    // readWithDetails.
    return list(database, true, this::readWithDetails, continuation,
        "SELECT * FROM message WHERE folderId = ? ORDER BY uid DESC LIMIT ? OFFSET ?", folderId, count, location);
  }

  @Override
  public Object fetchMessagePageWithoutFlag(long folderId, long location, int count, int flag,
      Continuation<? super List<MessageWithDetails2>> continuation) {
    // (flags & flag) = 0 keeps messages that have none of the flag's bits set. Example: with flag
    // 0b0110, a message with flags 0b0100 is excluded here, while the != flag test used by the
    // unread queries would keep it.
    return list(database, true, this::readWithDetails, continuation,
        "SELECT * FROM message WHERE folderId = ? AND (flags & ?) = 0 ORDER BY uid DESC LIMIT ? OFFSET ?",
        folderId, flag, count, location);
  }

  @Override
  public DataSource.Factory<Integer, MessageWithDetails2> fetchMessagesWithChanges(long folderId) {
    // Because of the inner join, a message whose headerId is null or names no Header row is
    // missing from this list, unlike fetchMessagePage. Rows are sorted by the header's sentDate,
    // newest first.
    return pagedWithDetails("SELECT * FROM message INNER JOIN header h on headerId = h.id WHERE folderId = ? ORDER BY h.sentDate DESC", folderId);
  }

  @Override
  public DataSource.Factory<Integer, MessageWithDetails2> fetchUnreadMessagesWithChanges(long folderId, int flag) {
    // flag is bound twice, and (flags & flag) != flag keeps messages missing at least one of the
    // flag's bits. Example: with flag 0b0100, flags 0b0011 gives 0 and is kept, while flags 0b0111
    // gives 0b0100 and is dropped.
    return pagedWithDetails("SELECT * FROM message INNER JOIN header h on headerId = h.id WHERE folderId = ? AND (flags & ?) != ? ORDER BY h.sentDate DESC", folderId, flag, flag);
  }

  @Override
  public Object fetchAttachments(long messageId, Continuation<? super List<MessagePartModel>> continuation) {
    // Only parts of this message whose attachment column is stored as 1 are returned.
    return list(database, false, EmailDaoImpl::readPart, continuation,
        "SELECT * FROM messagepart a WHERE a.messageId = ? AND a.attachment = 1", messageId);
  }

  @Override
  public Object fetchExtraHeader(long headerId, Continuation<? super ExtraHeaderModel> continuation) {
    // A header id may have several extra headers. Only the first row returned is mapped, and the
    // query fixes no order among them.
    return first(database, false, EmailDaoImpl::readExtraHeader, continuation,
        "SELECT * FROM ExtraHeader WHERE headerId = ?", headerId);
  }

  @Override
  public Object fetchMessagePartUniqueIds(long messageId, Continuation<? super List<String>> continuation) {
    // Column 0 is uniqueId. A NULL in it is passed through as null instead of being read as a
    // string.
    return list(database, false, c -> c.isNull(0) ? null : c.getString(0), continuation,
        "SELECT mp.uniqueId FROM messagepart mp WHERE mp.messageId = ?", messageId);
  }

  @Override
  public Object isContentDownloaded(long folderId, long uid, Continuation<? super Integer> continuation) {
    // COUNT(*) always yields one row. The result is 0 when the message is missing or has no
    // fetchDate, and otherwise the number of matching rows.
    return first(database, false, c -> c.getInt(0), continuation,
        "SELECT COUNT(*) FROM  Message WHERE folderId = ? AND uid = ? AND fetchDate IS NOT NULL", folderId, uid);
  }

  @Override
  public Object fetchRawMessage(long folderId, long uid, Continuation<? super MessageModel> continuation) {
    return first(database, false, EmailDaoImpl::readMessage, continuation,
        "SELECT * FROM message WHERE folderId = ? AND uid = ?", folderId, uid);
  }

  @Override
  public Object fetchMessages(long folderId, List<Long> uids,
      Continuation<? super List<MessageWithDetails2>> continuation) {
    // The uids list fills the single IN placeholder. Uids that do not exist in the folder simply
    // produce no row.
    return list(database, true, this::readWithDetails, continuation,
        "SELECT * FROM message WHERE folderId = ? AND uid IN (?)", folderId, uids);
  }

  @Override
  public Object fetchMessagesInFolder(long folderId, Continuation<? super List<MessageModel>> continuation) {
    return list(database, false, EmailDaoImpl::readMessage, continuation,
        "SELECT * FROM message WHERE folderId = ?", folderId);
  }

  @Override
  public Object fetchAllMessages(Continuation<? super List<MessageModel>> continuation) {
    return list(database, false, EmailDaoImpl::readMessage, continuation, "SELECT * FROM message");
  }

  @Override
  public Object fetchAttachmentPaths(List<Long> ids, Continuation<? super List<String>> continuation) {
    // Returns paths of attachment parts only, across all the listed messages. A part with a NULL
    // path gives a null entry.
    return list(database, false, c -> c.isNull(0) ? null : c.getString(0), continuation,
        "SELECT a.path FROM messagepart a WHERE a.attachment = 1 AND a.messageId in (?)", ids);
  }

  @Override
  public Object fetchMessages(long folderId, Continuation<? super List<MessageWithDetails2>> continuation) {
    return list(database, true, this::readWithDetails, continuation,
        "SELECT * FROM message WHERE folderId = ?", folderId);
  }

  @Override
  public Object fetchMessageCC(long headerId, Continuation<? super List<AddressModel>> continuation) {
    // readAddress reads by name, so listing displayName first is harmless. Only CC entries whose
    // address exists in the Address table are returned.
    return list(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT a.displayName, a.mailbox, a.firstName, a.lastName, a.title, a.state FROM address a INNER JOIN CC cc ON a.mailbox = cc.cc WHERE cc.headerId = ?", headerId);
  }

  @Override
  public Object fetchMessageTO(long headerId, Continuation<? super List<AddressModel>> continuation) {
    // TO is an SQL keyword, so both the table and its column are quoted. SQLite accepts the
    // single-quoted 'TO' where a table name is expected.
    return list(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT a.displayName, a.mailbox, a.firstName, a.lastName, a.title, a.state FROM address a INNER JOIN 'TO' rec ON a.mailbox = rec.`to` WHERE rec.headerId = ?", headerId);
  }

  @Override
  public Object fetchAllUids(long folderId, Continuation<? super List<Long>> continuation) {
    // Uids come newest first, the same order fetchMessagePage pages through.
    return list(database, false, c -> c.getLong(0), continuation,
        "SELECT uid FROM Message WHERE folderId = ? ORDER BY uid DESC", folderId);
  }

  @Override
  public Object fetchMessage(long folderId, long uid, Continuation<? super MessageWithDetails2> continuation) {
    // Only the first matching row is mapped, and its parts and header are loaded with it.
    return first(database, true, this::readWithDetails, continuation,
        "SELECT * FROM message WHERE folderId = ? AND uid = ?", folderId, uid);
  }

  @Override
  public Object fetchFirstUid(long folderId, Continuation<? super Long> continuation) {
    // Ascending order with LIMIT 1 gives the folder's smallest uid. A NULL uid is passed through
    // as null.
    return first(database, false, c -> c.isNull(0) ? null : c.getLong(0), continuation,
        "SELECT uid FROM Message WHERE folderId = ? ORDER BY uid LIMIT 1", folderId);
  }

  @Override
  public Object fetchEmailFlags(long folderId, long uid, Continuation<? super Integer> continuation) {
    // An unknown uid gives no row, and a NULL flags value maps to null instead of 0.
    return first(database, false, c -> c.isNull(0) ? null : c.getInt(0), continuation,
        "SELECT flags FROM Message WHERE folderId = ? AND uid = ?", folderId, uid);
  }

  @Override
  public Object insertHeader(HeaderModel header, Continuation<? super Long> continuation) {
    // For a HeaderModel with id 0, nullif binds NULL, and the returned value is the id SQLite
    // generated for the new row.
    return RoomDaoSupport.inTransaction(database, () -> headerInsertion.insertAndReturnId(header), continuation);
  }

  @Override
  public Object insertMessage(MessageModel message, Continuation<? super Long> continuation) {
    // Returns the new row's id. When OR REPLACE removes a clashing row, the new row takes its
    // place.
    return RoomDaoSupport.inTransaction(database, () -> messageInsertion.insertAndReturnId(message), continuation);
  }

  @Override
  public Object insertMessageCCs(List<CC> ccs, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      ccInsertion.insert(ccs);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object insertMessageTOs(List<TO> tos, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      toInsertion.insert(tos);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object insertExtraHeader(ExtraHeaderModel extraHeader, Continuation<? super Long> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> extraHeaderInsertion.insertAndReturnId(extraHeader), continuation);
  }

  @Override
  public Object insertMessagePart(MessagePartModel messagePart, Continuation<? super Long> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> partInsertion.insertAndReturnId(messagePart), continuation);
  }

  @Override
  public Object updateHeader(HeaderModel header, Continuation<? super Integer> continuation) {
    // handle returns the number of rows the update changed, which is 0 when no Header has the
    // model's id.
    return RoomDaoSupport.inTransaction(database, () -> headerUpdate.handle(header), continuation);
  }

  @Override
  public Object updateMessagePart(MessagePartModel messagePart, Continuation<? super Integer> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> partUpdate.handle(messagePart), continuation);
  }

  @Override
  public Object setContentDownloaded(long folderId, long uid, Date date, Continuation<? super Unit> continuation) {
    // The date fills the SET placeholder, then folderId and uid fill the WHERE, in placeholder
    // order.
    return writeUnit(database, continuation,
        "UPDATE Message SET fetchDate = ? WHERE folderId = ? AND uid = ?", date, folderId, uid);
  }

  @Override
  public Object deleteMessages(List<Long> id, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM Message WHERE id IN (?)", id);
  }

  @Override
  public Object deleteHeader(long id, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM header WHERE id = ?", id);
  }

  @Override
  public Object deleteHeaders(List<Long> ids, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM header WHERE id IN (?)", ids);
  }

  @Override
  public Object deleteMessage(long id, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM Message WHERE id = ?", id);
  }

  @Override
  public Object deleteMessageParts(long messageId, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM MessagePart WHERE messageId = ?", messageId);
  }

  @Override
  public Object deleteMessagePartsByUniqueIds(List<String> ids, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM MESSAGEPART WHERE uniqueId in (?)", ids);
  }

  @Override
  public Object deleteMessagePartsByMessageIds(List<Long> messageIds, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM MessagePart WHERE messageId IN (?)", messageIds);
  }

  @Override
  public Object deleteMessagePartByUniqueId(String messagePartId, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM MessagePart WHERE uniqueId = ?", messagePartId);
  }

  @Override
  public Object deleteCCs(long headerId, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM cc WHERE cc.headerId = ?", headerId);
  }

  @Override
  public Object deleteReceivers(long headerId, Continuation<? super Integer> continuation) {
    return write(database, continuation, "DELETE FROM `TO` WHERE `TO`.headerId = ?", headerId);
  }

  @Override
  public Object unreadEmails(long folderId, List<Long> emailIds, int seenEmailFlag, Continuation<? super Unit> continuation) {
    // flags & ~flag clears the given bits. Example: flags 0b0101 with a seen flag of 0b0001 become
    // 0b0100. Messages already unread stay as they are.
    return writeUnit(database, continuation,
        "UPDATE Message SET flags = (flags & ~?) WHERE folderId = ? AND uid IN (?)", seenEmailFlag, folderId, emailIds);
  }

  @Override
  public Object readEmails(long folderId, List<Long> emailIds, int seenEmailFlag, Continuation<? super Unit> continuation) {
    // flags | flag sets the given bits. Example: 0b0100 | 0b0001 gives 0b0101. Repeating the call
    // changes nothing more.
    return writeUnit(database, continuation,
        "UPDATE Message SET flags = (flags | ?) WHERE folderId = ? AND uid IN (?)", seenEmailFlag, folderId, emailIds);
  }

  // The two @Transaction methods with a body: the interface's own code runs in one transaction.
  @Override
  public Object insertMessageWithParts(MessageModel message, MessagePartModel mainPart, HeaderModel header,
      Continuation<? super Long> continuation) {
    // Room's withTransaction runs the suspending default body in one transaction. DAO calls made
    // through this inside it join that transaction, so if any of them throws, everything written
    // is rolled back.
    return RoomDatabaseKt.withTransaction(database,
        c -> EmailDAO.DefaultImpls.insertMessageWithParts(this, message, mainPart, header, c), continuation);
  }

  @Override
  public Object updateMessage(MessageModel message, Continuation<? super Integer> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> messageUpdate.handle(message), continuation);
  }

  @Override
  public Object updateExtraHeader(ExtraHeaderModel extraHeader, Continuation<? super Integer> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> extraHeaderUpdate.handle(extraHeader), continuation);
  }

  @Override
  public Object deleteMessageElements(long messageId, long headerId, Continuation<? super Boolean> continuation) {
    // Uses the same transaction wrapping for one message. The Boolean result comes from the
    // interface body.
    return RoomDatabaseKt.withTransaction(database,
        c -> EmailDAO.DefaultImpls.deleteMessageElements(this, messageId, headerId, c), continuation);
  }

  @Override
  public Object deleteMessageElements(List<Long> messageIds, List<Long> headerIds, Continuation<? super Boolean> continuation) {
    // In this list overload, the whole batch either commits or rolls back together.
    return RoomDatabaseKt.withTransaction(database,
        c -> EmailDAO.DefaultImpls.deleteMessageElements(this, messageIds, headerIds, c), continuation);
  }

  @Override
  public Object countUnreadEmails(long folderId, int flag, Continuation<? super Integer> continuation) {
    // Uses the same bit test as fetchUnreadMessagesWithChanges but without the join, so messages
    // lacking a Header row are counted too.
    return first(database, false, c -> c.getInt(0), continuation,
        "SELECT COUNT(*) FROM message WHERE folderId = ? AND (flags & ?) != ?", folderId, flag, flag);
  }

  @Override
  public Object folderExists(long folderId, Continuation<? super Integer> continuation) {
    // Counts rows in the folder table, so 0 means no folder has that id.
    return first(database, false, c -> c.getInt(0), continuation,
        "SELECT COUNT(*) FROM folder WHERE id = ?", folderId);
  }

  @Override
  public Object countMessages(long folderId, Continuation<? super Long> continuation) {
    // The count is read as a long to match the Long continuation.
    return first(database, false, c -> c.getLong(0), continuation,
        "SELECT COUNT(*) FROM message WHERE folderId = ?", folderId);
  }

  @Override
  public Object updateMessageFlag(long folderId, long uid, int flag, Continuation<? super Unit> continuation) {
    // Sets the flag bits on one message and leaves its other bits alone. Nothing changes if
    // (folderId, uid) matches no row.
    return writeUnit(database, continuation,
        "UPDATE Message SET flags = (flags | ?) WHERE folderId = ? AND uid = ?", flag, folderId, uid);
  }

  @Override
  public Object moveMessage(long oldFolderId, long newFolderId, long oldUid, long newUid,
      Continuation<? super Unit> continuation) {
    // The new folder and uid fill the SET placeholders, then the old ones fill the WHERE. The row
    // keeps its id and headerId, so parts that point at that message id stay attached.
    return writeUnit(database, continuation,
        "UPDATE Message SET folderId = ?, uid = ? WHERE folderId = ? AND uid = ?", newFolderId, newUid, oldFolderId, oldUid);
  }

  /**
   * Lists no Room type converters; Date values go through RoomDaoSupport's bindAll and getDate
   * instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
