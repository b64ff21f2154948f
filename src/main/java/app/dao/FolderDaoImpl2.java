/*
 * Maps FolderModel objects to and from rows of the Folder table through Room, exposing
 * suspend-style reads, inserts, updates and deletes. Writes pass through the insertion and update
 * adapters or the shared delete statement, each binding columns in a fixed order that must match
 * its SQL text. Reads bind their arguments into a pooled query, run it through CoroutinesRoom, and
 * rebuild FolderModel instances column by column. The one DateConverters instance handles the
 * lastSyncDate column both ways. Every write runs inside an explicit database transaction, so a
 * failure part way rolls back the whole call.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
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
 * Implements FolderDao against a single RoomDatabase; every method returns Object because it
 * follows the Kotlin suspend convention, handing back either the result or the coroutine
 * suspension marker and resuming the Continuation later.
 */
public final class FolderDaoImpl2 implements FolderDao {
  /**
   * The database all queries and transactions run against; the adapters and the delete statement
   * are built on it too.
   */
  private final RoomDatabase database;

  /**
   * Builds and reuses the INSERT OR REPLACE statement; insertFolders feeds it a whole list inside
   * one transaction.
   */
  private final EntityInsertionAdapter<FolderModel> insertAdapter;

  /**
   * One converter instance, shared by both adapters and all three readers, that turns lastSyncDate
   * into a Long for binding and a Long back into a Date when reading.
   */
  private final DateConverters dateConverter = new DateConverters();

  /**
   * Builds and reuses the UPDATE OR ABORT statement keyed on id; used only by updateFolder.
   */
  private final EntityDeletionOrUpdateAdapter<FolderModel> updateAdapter;

  /**
   * Compiled once and reused for each deleteFolder call; callers must acquire it and release it
   * again after use.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Wires up the adapters and the delete statement eagerly; none of them runs SQL until a DAO
   * method calls it.
   */
  public FolderDaoImpl2(@NonNull final RoomDatabase database) {
    this.database = database;
    // The bind order below must match the fifteen column positions in createQuery; shifting one
    // column would write every later value into the wrong column.
    this.insertAdapter = new EntityInsertionAdapter<FolderModel>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as an existing id, is deleted
        // and replaced by the new row rather than making the insert fail.
        return "INSERT OR REPLACE INTO `Folder` (`id`,`path`,`delimiter`,`flags`,`totalElements`,`lastSyncDate`,`uidNext`,`uidValidity`,`modSequenceValue`,`messageCount`,`allowsNewPermanentFlags`,`recentCount`,`unseenCount`,`highestModSeqValue`,`localUnseenCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the fifteen placeholders, binding SQL NULL for each field the model
      // leaves null instead of calling a typed bind with null.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final FolderModel entity) {
        // A null id is bound as NULL, so the row's key is left for the database to decide.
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
        // The Date is reduced to the converter's Long first; a null Long from the converter is
        // stored as NULL in column 6.
        final Long _tmp = dateConverter.dateToMillis(entity.getLastSyncDate());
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
        // Stores the Boolean as an integer: true becomes 1, false becomes 0, and null stays NULL,
        // since SQLite has no boolean type.
        final Integer _tmp_1 = entity.getAllowsNewPermanentFlags() == null ? null : (entity.getAllowsNewPermanentFlags() ? 1 : 0);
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
    // Its bind writes the same fifteen values as the insert adapter, then binds id a second time
    // for the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FolderModel>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, id included, is overwritten from the entity; OR ABORT makes a constraint
        // clash throw and undo this statement instead of replacing rows.
        return "UPDATE OR ABORT `Folder` SET `id` = ?,`path` = ?,`delimiter` = ?,`flags` = ?,`totalElements` = ?,`lastSyncDate` = ?,`uidNext` = ?,`uidValidity` = ?,`modSequenceValue` = ?,`messageCount` = ?,`allowsNewPermanentFlags` = ?,`recentCount` = ?,`unseenCount` = ?,`highestModSeqValue` = ?,`localUnseenCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final FolderModel entity) {
        // Placeholders 1 to 15 follow the same order and null handling as the insert adapter, so a
        // change to one bind should be made in both.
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
        // The same date-to-Long conversion as the insert path, so both write lastSyncDate in one
        // format.
        final Long _tmp = dateConverter.dateToMillis(entity.getLastSyncDate());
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
        // true binds 1, false binds 0, null binds NULL, matching what the readers decode.
        final Integer _tmp_1 = entity.getAllowsNewPermanentFlags() == null ? null : (entity.getAllowsNewPermanentFlags() ? 1 : 0);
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
        // Placeholder 16 is the WHERE id; when id is null, "id = NULL" matches no row, so the
        // update changes nothing and reports 0.
        if (entity.getId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getId());
        }
      }
    };
    // Holds a single DELETE statement that is compiled once and then rebound with a new path on
    // each call.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names ignore case, so "folder" here names the same table as `Folder` in the
        // adapters.
        final String _query = "DELETE FROM folder WHERE path = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the first folder whose flags contain every bit set in flag, or null when no row
   * matches.
   */
  @Override
  public Object fetchFolderByFlag(final int flag, final Continuation<? super FolderModel> they) {
    // The same flag is bound to both placeholders, so a row matches only when masking keeps all of
    // flag's bits: with flag 5, flags 7 gives 7 & 5 = 5 and matches, while flags 4 gives 4 & 5 = 4
    // and does not. A flag of 0 matches every row whose flags is not NULL.
    final String _sql = "SELECT * FROM folder WHERE (flags & ?) = ?";
    // Takes a query object sized for two arguments from Room's pool; it is handed back in the
    // finally block of call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, flag);
    // The signal goes to CoroutinesRoom.execute together with the continuation so the coroutine
    // machinery can signal cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read; the Callable runs the query when
    // CoroutinesRoom invokes it.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FolderModel>() {
      @Override
      public FolderModel call() throws Exception {
        // Runs the query without copying the cursor; the cursor stays open until the finally block
        // below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, so the mapping does not depend on the
          // table's column order; a missing column throws here before any row is read.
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
          // Only the first row the cursor yields is mapped; any further matching rows are ignored,
          // and no rows gives a null result.
          if (_cursor.moveToFirst()) {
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
            // A NULL column gives a null Long, which is passed to the converter as is, not turned
            // into zero.
            final Date _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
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
            // The integer column is decoded back into a Boolean: NULL stays null, 0 becomes false,
            // and any other value, 1 or 2 alike, becomes true.
            final Boolean _tmpAllowsNewPermanentFlags;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowsNewPermanentFlags)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowsNewPermanentFlags);
            }
            if (_tmp_1 == null) {
              _tmpAllowsNewPermanentFlags = null;
            } else {
              _tmpAllowsNewPermanentFlags = _tmp_1 != 0;
            }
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
            // Arguments follow FolderModel's constructor order; this is the same order as the
            // table columns, so swapping two of the same type would compile but mix up the fields.
            _result = new FolderModel(_tmpId,_tmpPath,_tmpDelimiter,_tmpFlags,_tmpTotalElements,_tmpLastSyncDate,_tmpUidNext,_tmpUidValidity,_tmpModSequenceValue,_tmpMessageCount,_tmpAllowsNewPermanentFlags,_tmpRecentCount,_tmpUnseenCount,_tmpHighestModSeqValue,_tmpLocalUnseenCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on success, on an empty result and on exceptions alike; the cursor is closed
          // before the pooled query is released, since the query object must not be used after
          // release.
          _cursor.close();
          _statement.release();
        }
      }
    }, they);
  }

  /**
   * Looks up a folder by exact path, returning the first match or null.
   */
  @Override
  public Object fetchFolderByPath(final String path,
      final Continuation<? super FolderModel> they) {
    final String _sql = "SELECT * FROM folder WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as NULL, and "path = NULL" is never true in SQL, so a null argument
    // always yields a null result.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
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
          // Same mapping as fetchFolderByFlag; any further rows with the same path are skipped.
          if (_cursor.moveToFirst()) {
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
            final Date _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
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
            if (_tmp_1 == null) {
              _tmpAllowsNewPermanentFlags = null;
            } else {
              _tmpAllowsNewPermanentFlags = _tmp_1 != 0;
            }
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, they);
  }

  /**
   * Reads every row of the table into a list, in the order the database returns them, since the
   * query has no ORDER BY.
   */
  @Override
  public Object fetchFolders(final Continuation<? super List<FolderModel>> they) {
    final String _sql = "SELECT * FROM folder";
    // Zero arguments are declared because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FolderModel>>() {
      @Override
      public List<FolderModel> call() throws Exception {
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
          // Sized from the row count up front; an empty table gives an empty list, never null.
          final List<FolderModel> _result = new ArrayList<FolderModel>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited exactly once and none
          // is skipped.
          while (_cursor.moveToNext()) {
            final FolderModel _item;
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
            final Date _tmpLastSyncDate = dateConverter.millisToDate(_tmp);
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
            if (_tmp_1 == null) {
              _tmpAllowsNewPermanentFlags = null;
            } else {
              _tmpAllowsNewPermanentFlags = _tmp_1 != 0;
            }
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
            _item = new FolderModel(_tmpId,_tmpPath,_tmpDelimiter,_tmpFlags,_tmpTotalElements,_tmpLastSyncDate,_tmpUidNext,_tmpUidValidity,_tmpModSequenceValue,_tmpMessageCount,_tmpAllowsNewPermanentFlags,_tmpRecentCount,_tmpUnseenCount,_tmpHighestModSeqValue,_tmpLocalUnseenCount);
            _result.add(_item);
          }
          // The list is returned only after every row has been mapped; an exception while mapping
          // returns nothing, and the finally block still cleans up.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, they);
  }

  /**
   * Writes all folders in a single transaction, so either the whole list is stored or, if any
   * insert throws, none of it is.
   */
  @Override
  public Object insertFolders(final List<FolderModel> folders,
      final Continuation<? super Unit> they) {
    // true asks CoroutinesRoom to run this Callable as a transactional write; the explicit begin
    // and end below mark where the transaction starts and ends.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Opened before the try block so that endTransaction in finally is reached only for a
        // transaction that actually started.
        database.beginTransaction();
        try {
          // Binds and runs the INSERT OR REPLACE once for each element, in list order; with two
          // entries sharing an id, the later one replaces the earlier one.
          insertAdapter.insert(folders);
          // Must come after every insert and before endTransaction; if an exception skips this
          // line, endTransaction rolls the batch back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits when the transaction was marked successful and rolls it back otherwise, on
          // both normal return and exception.
          database.endTransaction();
        }
      }
    }, they);
  }

  /**
   * Overwrites the row whose id equals folder's id and reports how many rows changed: 1 when the
   * row exists, 0 when no row has that id.
   */
  @Override
  public Object updateFolder(final FolderModel folder, final Continuation<? super Integer> they) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = 0;
          // handle binds the entity and returns the affected row count, which is added to a
          // running total starting at 0.
          _total +=updateAdapter.handle(folder);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, they);
  }

  /**
   * Deletes rows with the given path and returns the number removed; a path that matches nothing
   * returns 0.
   */
  @Override
  public Object deleteFolder(final String path, final Continuation<? super Integer> they) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Takes the shared compiled statement; it must be released in the finally block so later
        // calls can use it again.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        // As in fetchFolderByPath, a null path binds NULL, matches no row, and so deletes nothing.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        // The binding above happens outside the transaction; only the execution is wrapped, so a
        // failed delete is rolled back.
        database.beginTransaction();
        try {
          // executeUpdateDelete returns the count of rows removed, which is boxed as the Integer
          // result.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          // The statement is released only after the transaction ends, so it is never handed to
          // another caller while this delete is still open.
          deleteStatement.release(_stmt);
        }
      }
    }, they);
  }

  /**
   * Returns an empty, immutable list, so no converter classes are declared as required for this
   * DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
