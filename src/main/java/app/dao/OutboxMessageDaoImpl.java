/*
 * Stores and reads outbox message rows in the OutboxMessage table of a Room database and maps them
 * to and from OutboxMessageModel objects. The constructor builds three reusable write objects: an
 * insert adapter, an update adapter and a delete-by-id statement. Each suspend-style method wraps
 * its work in a Callable and passes it to CoroutinesRoom.execute, which runs it away from the
 * caller and resumes the given Continuation with the result. Write methods open their own
 * transaction and commit only if the statement finishes without throwing. Read methods map each
 * row column by column through the shared DateConverters, and the paged query hands rows to a
 * LimitOffsetDataSource that watches the table.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.converters.DateConverters;
import app.db.OutboxMessageModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class OutboxMessageDaoImpl implements OutboxMessageDao {
  /**
   * Database that every adapter, statement and query here is bound to; it also owns the
   * transactions the write methods open and close.
   */
  public final RoomDatabase database;

  /**
   * Insert object used by insertOutboxMessage; its bind method fills 13 placeholders in the column
   * order written in its SQL.
   */
  public final EntityInsertionAdapter<OutboxMessageModel> insertionAdapter;

  /**
   * One converter instance shared by both adapters and every row mapper; it turns a Date into
   * epoch millis on write and millis back into a Date on read.
   */
  public final DateConverters dateConverter = new DateConverters();

  /**
   * Update object used by updateOutboxMessage; it rewrites a whole row matched by id.
   */
  public final EntityDeletionOrUpdateAdapter<OutboxMessageModel> deletionOrUpdateAdapter;

  /**
   * Reusable DELETE-by-id statement; each use must be bracketed by acquire and release.
   */
  public final SharedSQLiteStatement deleteStatement;

  /**
   * Only stores the database and builds the statement objects; no query runs until a DAO method is
   * called.
   */
  public OutboxMessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<OutboxMessageModel>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of replacing the row. nullif(?, 0)
        // turns an id of 0 into NULL so that the database assigns the key: a model with id 0 gets
        // a new id, while a model with id 7 is stored as 7, and the insert aborts if 7 already
        // exists.
        return "INSERT OR ABORT INTO `OutboxMessage` (`id`,`uid`,`sender`,`to`,`cc`,`subject`,`date`,`data`,`attachment`,`status`,`mode`,`folder`,`sendingCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutboxMessageModel value) {
        // The id is bound unchanged; the nullif in the SQL, not this code, turns 0 into a
        // generated key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        // Each nullable text column binds NULL explicitly rather than handing a null reference to
        // bindString.
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTo());
        }
        if (value.getCc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCc());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubject());
        }
        // The date is stored as a nullable Long of millis; when the converter returns null the
        // column is written as SQL NULL.
        final Long _tmp = dateConverter.dateToMillis(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getData());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readers decode the
        // value with != 0.
        final int _tmp_1 = value.getAttachment() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Status and mode are primitive ints, so these two columns are always written with a
        // number and never with NULL.
        stmt.bindLong(10, value.getStatus());
        stmt.bindLong(11, value.getMode());
        if (value.getFolder() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolder());
        }
        // A null sendingCounter stays NULL in the row instead of becoming 0, so readers can tell a
        // missing count from zero.
        if (value.getSendingCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSendingCounter());
        }
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<OutboxMessageModel>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. A model whose id matches no row updates
        // nothing and raises no error.
        return "UPDATE OR ABORT `OutboxMessage` SET `id` = ?,`uid` = ?,`sender` = ?,`to` = ?,`cc` = ?,`subject` = ?,`date` = ?,`data` = ?,`attachment` = ?,`status` = ?,`mode` = ?,`folder` = ?,`sendingCounter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutboxMessageModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTo());
        }
        if (value.getCc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCc());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubject());
        }
        final Long _tmp = dateConverter.dateToMillis(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getData());
        }
        final int _tmp_1 = value.getAttachment() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getStatus());
        stmt.bindLong(11, value.getMode());
        if (value.getFolder() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolder());
        }
        if (value.getSendingCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSendingCounter());
        }
        // Positions 1 and 14 both take value.getId(), so the id column is set to its own value and
        // the row is found by that same id; this path cannot change a row's id.
        stmt.bindLong(14, value.getId());
      }
    };
    // One placeholder, which deleteOutboxMessage binds to the target id on each call.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM OutboxMessage WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * The true argument runs the callable on Room's transaction path. The Object return follows the
   * Kotlin suspend convention: the value returned is either the result or a suspension marker, and
   * the real result arrives through $completion.
   */
  @Override
  public Object updateOutboxMessage(final OutboxMessageModel outboxMessage,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deletionOrUpdateAdapter.handle(outboxMessage);
          // Marks the transaction for commit. If handle throws, this line is skipped and
          // endTransaction rolls the update back, leaving the table unchanged.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Closes the transaction in finally, so it ends whether the update succeeds or fails.
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resumes $completion with the row id of the inserted row; for a model with id 0 this is the key
   * the database picked.
   */
  @Override
  public Object insertOutboxMessage(final OutboxMessageModel outboxMessage,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // insertAndReturnId returns the rowid of the new row. The id is read before the commit,
          // but it reaches the caller only if the commit step below is reached.
          long _result = insertionAdapter.insertAndReturnId(outboxMessage);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deleting an id that has no row changes nothing and raises no error, because the affected-row
   * count is never checked.
   */
  @Override
  public Object deleteOutboxMessage(final long id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared compiled statement, or a fresh one if the shared one is in use, and
        // binds the id before the transaction opens; the finally block releases it after the
        // transaction ends.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        _stmt.bindLong(1, id);
        database.beginTransaction();
        try {
          // The number of deleted rows, 0 or 1 for an id match, is discarded.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Resumes with the matching model, or with null when no row has that id.
   */
  @Override
  public Object fetchOutboxMessage(final long id,
      Continuation<? super OutboxMessageModel> $completion) {
    final String _sql = "SELECT * FROM OutboxMessage WHERE id = ?";
    // Takes a pooled query object sized for one argument. It is bound here, before execution, so
    // the callable only reads; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets the running query be cancelled together with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this read outside a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<OutboxMessageModel>() {
      @Override
      public OutboxMessageModel call() throws Exception {
        // Passing false for the copy flag means the rows are read straight from the database
        // cursor rather than from a copy taken in memory.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, so the column order returned by SELECT *
          // does not matter; a missing column throws.
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfSendingCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingCounter");
          final OutboxMessageModel _result;
          // When moveToFirst returns false the table has no such id and the result is null;
          // otherwise only the first row is read.
          if(_cursor.moveToFirst()) {
            final long _tmpRowId;
            // The id and uid are read without a null check, in line with the insert and update,
            // which always bind them as numbers.
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpSender;
            if (_cursor.isNull(_cursorIndexOfSender)) {
              _tmpSender = null;
            } else {
              _tmpSender = _cursor.getString(_cursorIndexOfSender);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final String _tmpCc;
            if (_cursor.isNull(_cursorIndexOfCc)) {
              _tmpCc = null;
            } else {
              _tmpCc = _cursor.getString(_cursorIndexOfCc);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            // The date is read into a nullable Long first, so a NULL column stays distinct from 0
            // millis before the converter turns it into a Date.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            _tmpDate = dateConverter.millisToDate(_tmp);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final boolean _tmpAttachment;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAttachment);
            // Any nonzero stored value reads as true: 1 becomes true and 0 becomes false.
            _tmpAttachment = _tmp_1 != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final String _tmpFolder;
            if (_cursor.isNull(_cursorIndexOfFolder)) {
              _tmpFolder = null;
            } else {
              _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
            }
            final Integer _tmpSendingCounter;
            if (_cursor.isNull(_cursorIndexOfSendingCounter)) {
              _tmpSendingCounter = null;
            } else {
              // A NULL sendingCounter becomes a null Integer, not 0, which mirrors how it is
              // written.
              _tmpSendingCounter = _cursor.getInt(_cursorIndexOfSendingCounter);
            }
            // The arguments must follow the model constructor's parameter order. Sender, to, cc
            // and subject are all Strings, so swapping two of them would compile but put text in
            // the wrong fields.
            _result = new OutboxMessageModel(_tmpRowId,_tmpUid,_tmpSender,_tmpTo,_tmpCc,_tmpSubject,_tmpDate,_tmpData,_tmpAttachment,_tmpStatus,_tmpMode,_tmpFolder,_tmpSendingCounter);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when the mapping throws, so the cursor is always closed and the query object
          // always goes back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Resumes with the ids of the rows whose status differs from excludedStatus, in ascending order.
   * For example, rows with ids 1, 2 and 3 and statuses 0, 2 and 0, queried with excludedStatus 2,
   * give [1, 3]. An empty match gives an empty list.
   */
  @Override
  public Object fetchResendableOutboxMessageIds(final int excludedStatus,
      Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT id FROM OutboxMessage WHERE status != ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, excludedStatus);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The list is sized to the row count up front, so it does not grow while being filled.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // Column 0 is the only selected column; a NULL value there would be added to the list
            // as a null element.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * There is no ORDER BY, so the order of the list is whatever SQLite returns; an empty table
   * gives an empty list, not null.
   */
  @Override
  public Object fetchAllOutboxMessages(Continuation<? super List<OutboxMessageModel>> $completion) {
    final String _sql = "SELECT * FROM OutboxMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<OutboxMessageModel>>() {
      @Override
      public List<OutboxMessageModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfSendingCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingCounter");
          // The list is pre-sized to the cursor's row count and filled with one model per row.
          final List<OutboxMessageModel> _result = new ArrayList<OutboxMessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OutboxMessageModel _item;
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpSender;
            if (_cursor.isNull(_cursorIndexOfSender)) {
              _tmpSender = null;
            } else {
              _tmpSender = _cursor.getString(_cursorIndexOfSender);
            }
            final String _tmpTo;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmpTo = null;
            } else {
              _tmpTo = _cursor.getString(_cursorIndexOfTo);
            }
            final String _tmpCc;
            if (_cursor.isNull(_cursorIndexOfCc)) {
              _tmpCc = null;
            } else {
              _tmpCc = _cursor.getString(_cursorIndexOfCc);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            _tmpDate = dateConverter.millisToDate(_tmp);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final boolean _tmpAttachment;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAttachment);
            _tmpAttachment = _tmp_1 != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final String _tmpFolder;
            if (_cursor.isNull(_cursorIndexOfFolder)) {
              _tmpFolder = null;
            } else {
              _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
            }
            final Integer _tmpSendingCounter;
            if (_cursor.isNull(_cursorIndexOfSendingCounter)) {
              _tmpSendingCounter = null;
            } else {
              _tmpSendingCounter = _cursor.getInt(_cursorIndexOfSendingCounter);
            }
            // Uses the same field mapping as fetchOutboxMessage, applied to every row instead of
            // only the first.
            _item = new OutboxMessageModel(_tmpRowId,_tmpUid,_tmpSender,_tmpTo,_tmpCc,_tmpSubject,_tmpDate,_tmpData,_tmpAttachment,_tmpStatus,_tmpMode,_tmpFolder,_tmpSendingCounter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Resumes with every row id in ascending order, or with an empty list when the table is empty.
   */
  @Override
  public Object fetchOutboxMessageIds(Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT id FROM OutboxMessage ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a factory for paged reads. Each call to create builds a new LimitOffsetDataSource over
   * the same query, which loads pages with limit and offset. The source registers an observer on
   * the OutboxMessage table, so a change to the table invalidates it and a fresh source must be
   * created.
   */
  @Override
  public DataSource.Factory<Integer, OutboxMessageModel> fetchOutboxMessagesWithChanges() {
    final String _sql = "SELECT * FROM OutboxMessage";
    // This query object is acquired once and shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, OutboxMessageModel>() {
      @Override
      public LimitOffsetDataSource<OutboxMessageModel> create() {
        return new LimitOffsetDataSource<OutboxMessageModel>(database, _statement, false, true, "OutboxMessage") {
          @Override
          public List<OutboxMessageModel> convertRows(Cursor cursor) {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(cursor, "to");
            final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(cursor, "cc");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(cursor, "attachment");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfSendingCounter = CursorUtil.getColumnIndexOrThrow(cursor, "sendingCounter");
            final List<OutboxMessageModel> _result = new ArrayList<OutboxMessageModel>(cursor.getCount());
            while(cursor.moveToNext()) {
              final OutboxMessageModel _item;
              final long _tmpRowId;
              _tmpRowId = cursor.getLong(_cursorIndexOfRowId);
              final long _tmpUid;
              _tmpUid = cursor.getLong(_cursorIndexOfUid);
              final String _tmpSender;
              if (cursor.isNull(_cursorIndexOfSender)) {
                _tmpSender = null;
              } else {
                _tmpSender = cursor.getString(_cursorIndexOfSender);
              }
              final String _tmpTo;
              if (cursor.isNull(_cursorIndexOfTo)) {
                _tmpTo = null;
              } else {
                _tmpTo = cursor.getString(_cursorIndexOfTo);
              }
              final String _tmpCc;
              if (cursor.isNull(_cursorIndexOfCc)) {
                _tmpCc = null;
              } else {
                _tmpCc = cursor.getString(_cursorIndexOfCc);
              }
              final String _tmpSubject;
              if (cursor.isNull(_cursorIndexOfSubject)) {
                _tmpSubject = null;
              } else {
                _tmpSubject = cursor.getString(_cursorIndexOfSubject);
              }
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              final Date _tmpDate;
              _tmpDate = dateConverter.millisToDate(_tmp);
              final byte[] _tmpData;
              if (cursor.isNull(_cursorIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = cursor.getBlob(_cursorIndexOfData);
              }
              final boolean _tmpAttachment;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfAttachment);
              _tmpAttachment = _tmp_1 != 0;
              final int _tmpStatus;
              _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
              final int _tmpMode;
              _tmpMode = cursor.getInt(_cursorIndexOfMode);
              final String _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getString(_cursorIndexOfFolder);
              }
              final Integer _tmpSendingCounter;
              if (cursor.isNull(_cursorIndexOfSendingCounter)) {
                _tmpSendingCounter = null;
              } else {
                _tmpSendingCounter = cursor.getInt(_cursorIndexOfSendingCounter);
              }
              _item = new OutboxMessageModel(_tmpRowId,_tmpUid,_tmpSender,_tmpTo,_tmpCc,_tmpSubject,_tmpDate,_tmpData,_tmpAttachment,_tmpStatus,_tmpMode,_tmpFolder,_tmpSendingCounter);
              _result.add(_item);
            }
            // An empty page gives an empty list, because the loop body never runs.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Reports that this DAO needs no type converters from the database; the DateConverters used here
   * is created directly as a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
