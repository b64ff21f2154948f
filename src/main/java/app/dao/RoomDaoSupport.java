/*
 * Static helpers that turn SQL and arguments into Room statements and run them on Room's coroutine
 * dispatchers. A read passes through query, which runs expand and flatten in step so that each
 * Collection's placeholders and values line up, then bindAll, then readAll. A write runs the same
 * binding inside an explicit transaction. The cursor getters return boxed values and null for SQL
 * NULL.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The pieces every hand-written DAO below repeats: binding a value of any column type, expanding
 * an IN (:list) parameter, and running a read or a write through CoroutinesRoom. A Collection
 * argument stands for one `(?)` in the SQL and is expanded to as many placeholders as it holds.
 */
public final class RoomDaoSupport {
  private RoomDaoSupport() {
  }

  /** Reads one row into an object; the cursor stands on that row. */
  public interface RowReader<T> {
    T read(Cursor cursor);
  }

  /** Binds one value at the given 1-based index: Date as millis, Boolean as 0/1, null as NULL. */
  public static void bind(SupportSQLiteProgram statement, int index, Object value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof String) {
      statement.bindString(index, (String) value);
    } else if (value instanceof byte[]) {
      statement.bindBlob(index, (byte[]) value);
    } else if (value instanceof Boolean) {
      // SQLite has no boolean type; getBoolean reads any nonzero value back as true.
      statement.bindLong(index, ((Boolean) value) ? 1 : 0);
    } else if (value instanceof Date) {
      statement.bindLong(index, ((Date) value).getTime());
    } else if (value instanceof Double || value instanceof Float) {
      statement.bindDouble(index, ((Number) value).doubleValue());
    } else {
      // Any other value must be a Number: Integer, Long, Short and Byte are bound as integers, and
      // a non-Number such as a Character throws ClassCastException.
      statement.bindLong(index, ((Number) value).longValue());
    }
  }

  /** Binds the values from index 1 on, in order. */
  public static void bindAll(SupportSQLiteProgram statement, Object... values) {
    for (int i = 0; i < values.length; i++) {
      bind(statement, i + 1, values[i]);
    }
  }

  /** Expands each Collection argument's `(?)` in the SQL to as many placeholders as it holds. */
  public static String expand(String sql, Object... args) {
    final StringBuilder text = new StringBuilder();
    int from = 0;
    for (Object arg : args) {
      // Each argument takes the next ?, so arguments must follow the placeholders' order. A ?
      // inside a string literal in the SQL is counted too, and with fewer ? than arguments indexOf
      // returns -1 and append throws.
      final int at = sql.indexOf('?', from);
      text.append(sql, from, at);
      // E.g. the arguments (5, [a, b, c]) turn "= ? AND x IN (?)" into "= ? AND x IN (?,?,?)"; an
      // empty collection leaves IN ().
      final int count = arg instanceof Collection ? ((Collection<?>) arg).size() : 1;
      for (int i = 0; i < count; i++) {
        text.append(i == 0 ? "?" : ",?");
      }
      from = at + 1;
    }
    // Any placeholders past the last argument are copied unchanged; with no arguments the SQL
    // comes back as it was.
    return text.append(sql.substring(from)).toString();
  }

  /** The arguments with each Collection replaced by its values. */
  public static Object[] flatten(Object... args) {
    final List<Object> flat = new ArrayList<>();
    for (Object arg : args) {
      // A byte[] or String is not a Collection, so it stays a single value; the order matches the
      // placeholders expand writes.
      if (arg instanceof Collection) {
        flat.addAll((Collection<?>) arg);
      } else {
        flat.add(arg);
      }
    }
    return flat.toArray();
  }

  /** A pooled query with the expanded SQL and its arguments bound. */
  public static RoomSQLiteQuery query(String sql, Object... args) {
    final Object[] flat = flatten(args);
    // acquire takes the number of flattened values, which equals the number of placeholders expand
    // wrote. The pooled query must be released, and readAll does that.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(expand(sql, args), flat.length);
    bindAll(statement, flat);
    return statement;
  }

  /** Reads every row of the query in a list; the query is released when done. */
  public static <T> List<T> readAll(RoomDatabase database, RoomSQLiteQuery statement, RowReader<T> reader) {
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final List<T> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(reader.read(cursor));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  /** Runs readAll off the caller's thread and hands back the list through the continuation. */
  public static <T> Object list(RoomDatabase database, boolean inTransaction, RowReader<T> reader,
      Continuation<? super List<T>> continuation, String sql, Object... args) {
    // The query is built and bound on the caller's thread; only the reading runs inside execute,
    // which delivers the list through the continuation.
    final RoomSQLiteQuery statement = query(sql, args);
    final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, inTransaction, cancellationSignal,
        (Callable<List<T>>) () -> readAll(database, statement, reader), continuation);
  }

  /** As list, but gives the first row or null when there is none. */
  public static <T> Object first(RoomDatabase database, boolean inTransaction, RowReader<T> reader,
      Continuation<? super T> continuation, String sql, Object... args) {
    final RoomSQLiteQuery statement = query(sql, args);
    final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, inTransaction, cancellationSignal, (Callable<T>) () -> {
      final List<T> rows = readAll(database, statement, reader);
      // Reads every row and keeps the first, so a query without LIMIT still reads its whole
      // result.
      return rows.isEmpty() ? null : rows.get(0);
    }, continuation);
  }

  /** Runs an UPDATE or DELETE in a transaction and gives the number of rows it changed. */
  public static Object write(RoomDatabase database, Continuation<? super Integer> continuation,
      String sql, Object... args) {
    // The true flag only chooses Room's transaction dispatcher; the body opens its own transaction
    // around the statement.
    return CoroutinesRoom.execute(database, true, (Callable<Integer>) () -> {
      final SupportSQLiteStatement statement = database.compileStatement(expand(sql, args));
      bindAll(statement, flatten(args));
      database.beginTransaction();
      try {
        final int changed = statement.executeUpdateDelete();
        // Marking success before endTransaction makes the change commit. An exception skips the
        // mark, so endTransaction rolls back and the exception reaches the caller.
        database.setTransactionSuccessful();
        return changed;
      } finally {
        database.endTransaction();
      }
    }, continuation);
  }

  /** As write, for the DAO methods that return nothing. */
  public static Object writeUnit(RoomDatabase database, Continuation<? super Unit> continuation,
      String sql, Object... args) {
    // The same steps as write, but routed through inTransaction and with the changed-row count
    // dropped.
    return inTransaction(database, () -> {
      final SupportSQLiteStatement statement = database.compileStatement(expand(sql, args));
      bindAll(statement, flatten(args));
      statement.executeUpdateDelete();
      return Unit.INSTANCE;
    }, continuation);
  }

  /** Runs a body that writes through adapters, in a transaction. */
  public static <T> Object inTransaction(RoomDatabase database, Callable<T> body,
      Continuation<? super T> continuation) {
    return CoroutinesRoom.execute(database, true, (Callable<T>) () -> {
      database.beginTransaction();
      try {
        // body.call runs between begin and end, so an exception from any adapter call rolls back
        // every row the body has written.
        final T result = body.call();
        database.setTransactionSuccessful();
        return result;
      } finally {
        database.endTransaction();
      }
    }, continuation);
  }

  public static Long getLong(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    // isNull is checked first because Cursor leaves the result of getLong on NULL to the
    // implementation; a missing column throws from getColumnIndexOrThrow.
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  public static Integer getInt(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  public static String getString(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  public static Boolean getBoolean(Cursor cursor, String column) {
    final Integer value = getInt(cursor, column);
    // Any nonzero integer reads as true; e.g. 2 gives true.
    return value == null ? null : value != 0;
  }

  public static Date getDate(Cursor cursor, String column) {
    final Long value = getLong(cursor, column);
    // Stored milliseconds become a Date, the reverse of bind's getTime.
    return value == null ? null : new Date(value);
  }

  public static byte[] getBlob(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getBlob(index);
  }
}
