/*
 * Stores folder records in the `Folder` SQLite table through Room and reads them back as
 * FolderModel objects. The constructor builds three reusable write statements: an
 * insert-or-replace adapter, an update adapter keyed on `id`, and a shared delete-by-path
 * statement. The suspend-style write methods run those statements inside a transaction through
 * CoroutinesRoom. The read methods bind their arguments to a pooled RoomSQLiteQuery first. Then,
 * inside the callable, they map each cursor column by name into a FolderModel and release the
 * cursor and query in a finally block. One DateConverters instance carries `lastSyncDate` in both
 * directions, and the nullable Boolean `allowsNewPermanentFlags` is stored as 1, 0 or NULL.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.DateConverters;
import app.db.FolderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements FolderDao on top of one RoomDatabase. Every query and statement names the same
 * fifteen columns, so the insert SQL, the update SQL, both bind methods and the three cursor
 * mappings must change together whenever a column is added, removed or reordered.
 */
@SuppressWarnings("unchecked")
public final class FolderDaoImpl implements FolderDao {
  /**
   * Database that every adapter, statement and query in this class is tied to; it also supplies
   * the transaction calls the write methods make.
   */
  private final RoomDatabase database;

  /**
   * Reusable INSERT OR REPLACE statement; insertFolders hands it a whole list, and it binds each
   * FolderModel through the bind method below.
   */
  private final EntityInsertionAdapter<FolderModel> insertionAdapter;

  /**
   * Single converter instance used both when binding `lastSyncDate` for insert and update and when
   * rebuilding the Date in every read method, so both directions always go through the same
   * conversion.
   */
  private final DateConverters dateConverter = new DateConverters();

  /**
   * Reusable UPDATE statement that matches rows by `id`; updateFolder relies on its handle result
   * as the affected-row count.
   */
  private final EntityDeletionOrUpdateAdapter<FolderModel> updateAdapter;

  /**
   * Pooled DELETE statement shared across calls; each use must pair acquire with release, which
   * deleteFolder does in its finally block.
   */
  private final SharedSQLiteStatement deleteStatement;

  public FolderDaoImpl(RoomDatabase database) {
    this.database = database;
    // Insert adapter: createQuery supplies the SQL once, and bind fills its fifteen placeholders
    // for each entity, in the column order of the INSERT list.
    this.insertionAdapter = new EntityInsertionAdapter<FolderModel>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a uniqueness constraint is deleted and this row
        // is written in its place, so re-inserting a folder with an existing key overwrites it
        // rather than failing.
        return "INSERT OR REPLACE INTO `Folder` (`id`,`path`,`delimiter`,`flags`,`totalElements`,`lastSyncDate`,`uidNext`,`uidValidity`,`modSequenceValue`,`messageCount`,`allowsNewPermanentFlags`,`recentCount`,`unseenCount`,`highestModSeqValue`,`localUnseenCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FolderModel entity) {
        // Each nullable property is bound as SQL NULL when absent. Otherwise the bind call is
        // used, and every numeric property goes through bindLong, whether it is an Integer or a
        // Long.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        if (entity.getDelimiter() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDelimiter());
        }
        if (entity.getFlags() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFlags());
        }
        if (entity.getTotalElements() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTotalElements());
        }
        final Long _tmp;
        // The Date is converted by the shared converter first; the null check below then acts on
        // the converted value, not on the Date itself.
        _tmp = dateConverter.dateToMillis(entity.getLastSyncDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getUidNext() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUidNext());
        }
        if (entity.getUidValidity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getUidValidity());
        }
        if (entity.getModSequenceValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getModSequenceValue());
        }
        if (entity.getMessageCount() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getMessageCount());
        }
        final Integer _tmp_1;
        // A Boolean has no direct bind call, so it becomes 1 for true, 0 for false, and stays null
        // so that NULL is stored when the property is unset.
        if (entity.getAllowsNewPermanentFlags() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getAllowsNewPermanentFlags() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        if (entity.getRecentCount() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getRecentCount());
        }
        if (entity.getUnseenCount() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getUnseenCount());
        }
        if (entity.getHighestModSeqValue() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getHighestModSeqValue());
        }
        if (entity.getLocalUnseenCount() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getLocalUnseenCount());
        }
      }
    };
    // Update adapter: binds the same fifteen values as the insert, then the `id` a second time at
    // position 16 for the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FolderModel>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and raise an error instead of
        // replacing rows. `id` is also written in the SET list, so it is set to the value it was
        // just matched on.
        return "UPDATE OR ABORT `Folder` SET `id` = ?,`path` = ?,`delimiter` = ?,`flags` = ?,`totalElements` = ?,`lastSyncDate` = ?,`uidNext` = ?,`uidValidity` = ?,`modSequenceValue` = ?,`messageCount` = ?,`allowsNewPermanentFlags` = ?,`recentCount` = ?,`unseenCount` = ?,`highestModSeqValue` = ?,`localUnseenCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FolderModel entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        if (entity.getDelimiter() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDelimiter());
        }
        if (entity.getFlags() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFlags());
        }
        if (entity.getTotalElements() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTotalElements());
        }
        final Long _tmp;
        _tmp = dateConverter.dateToMillis(entity.getLastSyncDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getUidNext() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUidNext());
        }
        if (entity.getUidValidity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getUidValidity());
        }
        if (entity.getModSequenceValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getModSequenceValue());
        }
        if (entity.getMessageCount() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getMessageCount());
        }
        final Integer _tmp_1;
        if (entity.getAllowsNewPermanentFlags() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getAllowsNewPermanentFlags() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        if (entity.getRecentCount() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getRecentCount());
        }
        if (entity.getUnseenCount() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getUnseenCount());
        }
        if (entity.getHighestModSeqValue() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getHighestModSeqValue());
        }
        if (entity.getLocalUnseenCount() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getLocalUnseenCount());
        }
        // Placeholder 16 feeds `WHERE id = ?`. When the id is null, the clause becomes `id =
        // NULL`, which SQL never treats as true, so the update touches no rows and handle returns
        // 0.
        if (entity.getId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getId());
        }
      }
    };
    // Shared delete statement. The lowercase `folder` names the same table as the backticked
    // `Folder` above, because SQLite compares table names without regard to case.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder WHERE path = ?";
        return _query;
      }
    };
  }

  /**
   * Writes every stored column of one folder over the row with the same id and resolves the
   * continuation with the number of rows changed: 1 for a matching id, 0 when none matches or the
   * id is null.
   */
  @Override
  public Object updateFolder(final FolderModel folder, Continuation<? super Integer> arg1) {
    // The `true` flag asks Room to run the callable on its transaction executor; the returned
    // Object is the coroutine result or the suspension marker, as with any Continuation-style
    // method.
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = 0;
          // handle binds the entity, executes the UPDATE and returns its changed-row count, which
          // is added to `_total`.
          _total += updateAdapter.handle(folder);
          // Marked successful only after handle returns. If handle throws, for example on an OR
          // ABORT conflict, this line is skipped and endTransaction rolls the change back.
          database.setTransactionSuccessful();
          return _total;
        } finally {
          // endTransaction runs on both the success and the failure path; it commits only when
          // setTransactionSuccessful was reached.
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Removes every row whose `path` equals the argument and resolves with how many rows were
   * deleted. A path that matches nothing yields 0.
   */
  @Override
  public Object deleteFolder(final String path, Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire hands out the shared compiled statement; it is bound here, before the
        // transaction opens, and must go back through release once execution ends.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        // A null path binds NULL, and `path = NULL` matches nothing, so a null argument deletes no
        // rows and returns 0.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        database.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed; it is boxed into the Integer
          // that resolves the continuation.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          // The statement is released only after the transaction ends, so it is not handed out
          // again while this delete still owns it.
          deleteStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Inserts or replaces all folders in the list within one transaction and resolves with Unit. If
   * any row fails, the earlier rows of the same call are rolled back with it; an empty list
   * commits nothing.
   */
  @Override
  public Object insertFolders(final List<FolderModel> folders, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The adapter loops over the list, rebinding and executing its single compiled INSERT
          // for each element in list order.
          insertionAdapter.insert(folders);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Loads every row of the table as a FolderModel list in cursor order. An empty table yields an
   * empty list, never null.
   */
  @Override
  public Object fetchFolders(Continuation<? super List<FolderModel>> arg0) {
    final String _sql = "SELECT * FROM folder";
    // The query has no arguments, hence 0. The pooled RoomSQLiteQuery is released in the
    // callable's finally block, so the callable must run for it to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The `false` flag means no transaction is opened, and the cancellation signal lets Room stop
    // the read if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FolderModel>>() {
      @Override
      public List<FolderModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, so the mapping does not
          // depend on the table's physical column order; a missing column throws here before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDelimiter = CursorUtil.getColumnIndexOrThrow(_cursor, "delimiter");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfTotalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElements");
          final int _cursorIndexOfLastSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncDate");
          final int _cursorIndexOfUidNext = CursorUtil.getColumnIndexOrThrow(_cursor, "uidNext");
          final int _cursorIndexOfUidValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidValidity");
          final int _cursorIndexOfModSequenceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modSequenceValue");
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
          final int _cursorIndexOfAllowsNewPermanentFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsNewPermanentFlags");
          final int _cursorIndexOfRecentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCount");
          final int _cursorIndexOfUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenCount");
          final int _cursorIndexOfHighestModSeqValue = CursorUtil.getColumnIndexOrThrow(_cursor, "highestModSeqValue");
          final int _cursorIndexOfLocalUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "localUnseenCount");
          // The list is pre-sized to the cursor's row count, so filling it in the loop never grows
          // the backing array.
          final List<FolderModel> _result = new ArrayList<FolderModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderModel _item;
            final Long _tmpId;
            // Every column is tested with isNull before reading, because getLong or getInt on a
            // NULL cell would yield 0 and make an absent value look like a real zero.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpDelimiter;
            if (_cursor.isNull(_cursorIndexOfDelimiter)) {
              _tmpDelimiter = null;
            } else {
              _tmpDelimiter = _cursor.getString(_cursorIndexOfDelimiter);
            }
            final Integer _tmpFlags;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmpFlags = null;
            } else {
              // `flags`, `totalElements`, `messageCount` and `localUnseenCount` are read with
              // getInt into Integer, while `recentCount`, `unseenCount` and the uid and sequence
              // columns are read with getLong into Long, to match the FolderModel constructor's
              // parameter types.
              _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            }
            final Integer _tmpTotalElements;
            if (_cursor.isNull(_cursorIndexOfTotalElements)) {
              _tmpTotalElements = null;
            } else {
              _tmpTotalElements = _cursor.getInt(_cursorIndexOfTotalElements);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastSyncDate);
            }
            final Date _tmpLastSyncDate;
            // The raw Long, which may be null, goes straight to the converter; whatever it returns
            // for null becomes the model's lastSyncDate.
            _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
            final Long _tmpUidNext;
            if (_cursor.isNull(_cursorIndexOfUidNext)) {
              _tmpUidNext = null;
            } else {
              _tmpUidNext = _cursor.getLong(_cursorIndexOfUidNext);
            }
            final Long _tmpUidValidity;
            if (_cursor.isNull(_cursorIndexOfUidValidity)) {
              _tmpUidValidity = null;
            } else {
              _tmpUidValidity = _cursor.getLong(_cursorIndexOfUidValidity);
            }
            final Long _tmpModSequenceValue;
            if (_cursor.isNull(_cursorIndexOfModSequenceValue)) {
              _tmpModSequenceValue = null;
            } else {
              _tmpModSequenceValue = _cursor.getLong(_cursorIndexOfModSequenceValue);
            }
            final Integer _tmpMessageCount;
            if (_cursor.isNull(_cursorIndexOfMessageCount)) {
              _tmpMessageCount = null;
            } else {
              _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            }
            final Boolean _tmpAllowsNewPermanentFlags;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowsNewPermanentFlags)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowsNewPermanentFlags);
            }
            // Reverses the 1/0 storage used when binding: NULL gives null, 0 gives false, and any
            // other integer, such as 2 or -1, gives true.
            _tmpAllowsNewPermanentFlags = _tmp_1 == null ? null : _tmp_1 != 0;
            final Long _tmpRecentCount;
            if (_cursor.isNull(_cursorIndexOfRecentCount)) {
              _tmpRecentCount = null;
            } else {
              _tmpRecentCount = _cursor.getLong(_cursorIndexOfRecentCount);
            }
            final Long _tmpUnseenCount;
            if (_cursor.isNull(_cursorIndexOfUnseenCount)) {
              _tmpUnseenCount = null;
            } else {
              _tmpUnseenCount = _cursor.getLong(_cursorIndexOfUnseenCount);
            }
            final Long _tmpHighestModSeqValue;
            if (_cursor.isNull(_cursorIndexOfHighestModSeqValue)) {
              _tmpHighestModSeqValue = null;
            } else {
              _tmpHighestModSeqValue = _cursor.getLong(_cursorIndexOfHighestModSeqValue);
            }
            final Integer _tmpLocalUnseenCount;
            if (_cursor.isNull(_cursorIndexOfLocalUnseenCount)) {
              _tmpLocalUnseenCount = null;
            } else {
              _tmpLocalUnseenCount = _cursor.getInt(_cursorIndexOfLocalUnseenCount);
            }
            // Constructor arguments are passed positionally in the order of the SELECT column
            // list, so a reordering of FolderModel's constructor must be mirrored here and in the
            // two single-row readers.
            _item = new FolderModel(_tmpId,_tmpPath,_tmpDelimiter,_tmpFlags,_tmpTotalElements,_tmpLastSyncDate,_tmpUidNext,_tmpUidValidity,_tmpModSequenceValue,_tmpMessageCount,_tmpAllowsNewPermanentFlags,_tmpRecentCount,_tmpUnseenCount,_tmpHighestModSeqValue,_tmpLocalUnseenCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  /**
   * Returns the first row whose `flags` contain every bit set in `flag`, or null when no row does.
   */
  @Override
  public Object fetchFolderByFlag(final int flag, Continuation<? super FolderModel> arg1) {
    // `(flags & ?) = ?` with the same value bound twice tests that all requested bits are present.
    // With flag 4 (binary 100), a row with flags 6 (110) matches because 6 & 4 = 4, while flags 3
    // (011) gives 0 and is skipped. Rows whose flags are NULL never match, since NULL & 4 is NULL.
    final String _sql = "SELECT * FROM folder WHERE (flags & ?) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flag);
    _argIndex = 2;
    // With flag 0, the test becomes `(flags & 0) = 0`, which holds for every row with non-null
    // flags, so the first such row is returned.
    _statement.bindLong(_argIndex, flag);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Arguments are bound before the callable is built, so the query is fully prepared by the time
    // Room runs it on its executor.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FolderModel>() {
      @Override
      public FolderModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDelimiter = CursorUtil.getColumnIndexOrThrow(_cursor, "delimiter");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfTotalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElements");
          final int _cursorIndexOfLastSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncDate");
          final int _cursorIndexOfUidNext = CursorUtil.getColumnIndexOrThrow(_cursor, "uidNext");
          final int _cursorIndexOfUidValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidValidity");
          final int _cursorIndexOfModSequenceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modSequenceValue");
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
          final int _cursorIndexOfAllowsNewPermanentFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsNewPermanentFlags");
          final int _cursorIndexOfRecentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCount");
          final int _cursorIndexOfUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenCount");
          final int _cursorIndexOfHighestModSeqValue = CursorUtil.getColumnIndexOrThrow(_cursor, "highestModSeqValue");
          final int _cursorIndexOfLocalUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "localUnseenCount");
          final FolderModel _result;
          // Only the first cursor row is mapped. The SQL has no ORDER BY, so when several rows
          // share the bits, which one comes first is left to SQLite.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpDelimiter;
            if (_cursor.isNull(_cursorIndexOfDelimiter)) {
              _tmpDelimiter = null;
            } else {
              _tmpDelimiter = _cursor.getString(_cursorIndexOfDelimiter);
            }
            final Integer _tmpFlags;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmpFlags = null;
            } else {
              _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            }
            final Integer _tmpTotalElements;
            if (_cursor.isNull(_cursorIndexOfTotalElements)) {
              _tmpTotalElements = null;
            } else {
              _tmpTotalElements = _cursor.getInt(_cursorIndexOfTotalElements);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastSyncDate);
            }
            final Date _tmpLastSyncDate;
            _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
            final Long _tmpUidNext;
            if (_cursor.isNull(_cursorIndexOfUidNext)) {
              _tmpUidNext = null;
            } else {
              _tmpUidNext = _cursor.getLong(_cursorIndexOfUidNext);
            }
            final Long _tmpUidValidity;
            if (_cursor.isNull(_cursorIndexOfUidValidity)) {
              _tmpUidValidity = null;
            } else {
              _tmpUidValidity = _cursor.getLong(_cursorIndexOfUidValidity);
            }
            final Long _tmpModSequenceValue;
            if (_cursor.isNull(_cursorIndexOfModSequenceValue)) {
              _tmpModSequenceValue = null;
            } else {
              _tmpModSequenceValue = _cursor.getLong(_cursorIndexOfModSequenceValue);
            }
            final Integer _tmpMessageCount;
            if (_cursor.isNull(_cursorIndexOfMessageCount)) {
              _tmpMessageCount = null;
            } else {
              _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            }
            final Boolean _tmpAllowsNewPermanentFlags;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowsNewPermanentFlags)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowsNewPermanentFlags);
            }
            _tmpAllowsNewPermanentFlags = _tmp_1 == null ? null : _tmp_1 != 0;
            final Long _tmpRecentCount;
            if (_cursor.isNull(_cursorIndexOfRecentCount)) {
              _tmpRecentCount = null;
            } else {
              _tmpRecentCount = _cursor.getLong(_cursorIndexOfRecentCount);
            }
            final Long _tmpUnseenCount;
            if (_cursor.isNull(_cursorIndexOfUnseenCount)) {
              _tmpUnseenCount = null;
            } else {
              _tmpUnseenCount = _cursor.getLong(_cursorIndexOfUnseenCount);
            }
            final Long _tmpHighestModSeqValue;
            if (_cursor.isNull(_cursorIndexOfHighestModSeqValue)) {
              _tmpHighestModSeqValue = null;
            } else {
              _tmpHighestModSeqValue = _cursor.getLong(_cursorIndexOfHighestModSeqValue);
            }
            final Integer _tmpLocalUnseenCount;
            if (_cursor.isNull(_cursorIndexOfLocalUnseenCount)) {
              _tmpLocalUnseenCount = null;
            } else {
              _tmpLocalUnseenCount = _cursor.getInt(_cursorIndexOfLocalUnseenCount);
            }
            _result = new FolderModel(_tmpId,_tmpPath,_tmpDelimiter,_tmpFlags,_tmpTotalElements,_tmpLastSyncDate,_tmpUidNext,_tmpUidValidity,_tmpModSequenceValue,_tmpMessageCount,_tmpAllowsNewPermanentFlags,_tmpRecentCount,_tmpUnseenCount,_tmpHighestModSeqValue,_tmpLocalUnseenCount);
          } else {
            // An empty result resolves the continuation with null rather than throwing, so callers
            // must handle a missing folder.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns the first row whose `path` equals the argument, or null when none matches.
   */
  @Override
  public Object fetchFolderByPath(final String path, Continuation<? super FolderModel> arg1) {
    final String _sql = "SELECT * FROM folder WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL for a null path makes `path = NULL`, which never matches, so the method then
    // resolves with null.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Uses the same non-transactional, cancellable read path as fetchFolders; only the binding and
    // single-row handling differ.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FolderModel>() {
      @Override
      public FolderModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDelimiter = CursorUtil.getColumnIndexOrThrow(_cursor, "delimiter");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfTotalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElements");
          final int _cursorIndexOfLastSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncDate");
          final int _cursorIndexOfUidNext = CursorUtil.getColumnIndexOrThrow(_cursor, "uidNext");
          final int _cursorIndexOfUidValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidValidity");
          final int _cursorIndexOfModSequenceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modSequenceValue");
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
          final int _cursorIndexOfAllowsNewPermanentFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsNewPermanentFlags");
          final int _cursorIndexOfRecentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCount");
          final int _cursorIndexOfUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenCount");
          final int _cursorIndexOfHighestModSeqValue = CursorUtil.getColumnIndexOrThrow(_cursor, "highestModSeqValue");
          final int _cursorIndexOfLocalUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "localUnseenCount");
          final FolderModel _result;
          // As in fetchFolderByFlag, only the first row is read; the query has no ORDER BY or
          // LIMIT, so any further rows with the same path are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpDelimiter;
            if (_cursor.isNull(_cursorIndexOfDelimiter)) {
              _tmpDelimiter = null;
            } else {
              _tmpDelimiter = _cursor.getString(_cursorIndexOfDelimiter);
            }
            final Integer _tmpFlags;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmpFlags = null;
            } else {
              _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            }
            final Integer _tmpTotalElements;
            if (_cursor.isNull(_cursorIndexOfTotalElements)) {
              _tmpTotalElements = null;
            } else {
              _tmpTotalElements = _cursor.getInt(_cursorIndexOfTotalElements);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastSyncDate);
            }
            final Date _tmpLastSyncDate;
            _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
            final Long _tmpUidNext;
            if (_cursor.isNull(_cursorIndexOfUidNext)) {
              _tmpUidNext = null;
            } else {
              _tmpUidNext = _cursor.getLong(_cursorIndexOfUidNext);
            }
            final Long _tmpUidValidity;
            if (_cursor.isNull(_cursorIndexOfUidValidity)) {
              _tmpUidValidity = null;
            } else {
              _tmpUidValidity = _cursor.getLong(_cursorIndexOfUidValidity);
            }
            final Long _tmpModSequenceValue;
            if (_cursor.isNull(_cursorIndexOfModSequenceValue)) {
              _tmpModSequenceValue = null;
            } else {
              _tmpModSequenceValue = _cursor.getLong(_cursorIndexOfModSequenceValue);
            }
            final Integer _tmpMessageCount;
            if (_cursor.isNull(_cursorIndexOfMessageCount)) {
              _tmpMessageCount = null;
            } else {
              _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            }
            final Boolean _tmpAllowsNewPermanentFlags;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowsNewPermanentFlags)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowsNewPermanentFlags);
            }
            _tmpAllowsNewPermanentFlags = _tmp_1 == null ? null : _tmp_1 != 0;
            final Long _tmpRecentCount;
            if (_cursor.isNull(_cursorIndexOfRecentCount)) {
              _tmpRecentCount = null;
            } else {
              _tmpRecentCount = _cursor.getLong(_cursorIndexOfRecentCount);
            }
            final Long _tmpUnseenCount;
            if (_cursor.isNull(_cursorIndexOfUnseenCount)) {
              _tmpUnseenCount = null;
            } else {
              _tmpUnseenCount = _cursor.getLong(_cursorIndexOfUnseenCount);
            }
            final Long _tmpHighestModSeqValue;
            if (_cursor.isNull(_cursorIndexOfHighestModSeqValue)) {
              _tmpHighestModSeqValue = null;
            } else {
              _tmpHighestModSeqValue = _cursor.getLong(_cursorIndexOfHighestModSeqValue);
            }
            final Integer _tmpLocalUnseenCount;
            if (_cursor.isNull(_cursorIndexOfLocalUnseenCount)) {
              _tmpLocalUnseenCount = null;
            } else {
              _tmpLocalUnseenCount = _cursor.getInt(_cursorIndexOfLocalUnseenCount);
            }
            _result = new FolderModel(_tmpId,_tmpPath,_tmpDelimiter,_tmpFlags,_tmpTotalElements,_tmpLastSyncDate,_tmpUidNext,_tmpUidValidity,_tmpModSequenceValue,_tmpMessageCount,_tmpAllowsNewPermanentFlags,_tmpRecentCount,_tmpUnseenCount,_tmpHighestModSeqValue,_tmpLocalUnseenCount);
          } else {
            // No row means a null result; the finally block still closes the cursor and releases
            // the query.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Reports that this DAO needs no type converters supplied from outside; the DateConverters it
   * uses is created directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
