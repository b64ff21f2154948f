/*
 * Stores and reads profile rows and their key rows in a Room-managed SQLite database, turning them
 * into ProfileModel and KeysModel objects for the ProfileDAO contract. Each read binds its
 * argument into a pooled RoomSQLiteQuery, runs a Callable through CoroutinesRoom.execute so a
 * suspending caller gets the result on its continuation, and converts cursor rows into models.
 * Each write opens its own transaction and uses one of the insert, update or delete statements
 * built once in the constructor and reused across calls. saveProfileWithKeys wraps the interface's
 * default save logic in a single transaction. Every operation goes through the one RoomDatabase
 * held in database.
 */
package asp.lockmail.framework.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.db.ProfileModel;
import app.db.KeysModel;

/**
 * Room DAO backing ProfileDAO, with one instance per database; its adapters and shared statements
 * are tied to that database.
 */
public final class ProfileKeyDao implements ProfileDAO {

    /**
     * The database every query, transaction and shared statement here runs against.
     */
    public final RoomDatabase database;
    /**
     * Uses INSERT OR REPLACE: if a row conflicts on a uniqueness constraint, SQLite deletes that
     * row and inserts the new one, so saving the same profile twice overwrites it rather than
     * failing.
     */
    public final EntityInsertionAdapter<ProfileModel> profileInsertionAdapter;
    /**
     * Uses INSERT OR ABORT: a constraint conflict aborts the statement and throws, so a duplicate
     * key row surfaces as an exception instead of replacing the stored key.
     */
    public final EntityInsertionAdapter<KeysModel> keyInsertionAdapter;
    /**
     * Despite the name, this adapter only updates; it binds accountId twice, once for SET and once
     * for WHERE.
     */
    public final EntityDeletionOrUpdateAdapter<ProfileModel> profileUpdateAdapter;
    /**
     * Shared statements are compiled once and handed out via acquire; each acquire must be paired
     * with release so the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteKeysStatement;
    public final SharedSQLiteStatement deleteProfileStatement;

    public ProfileKeyDao(RoomDatabase database) {
        this.database = database;
        this.profileInsertionAdapter = new EntityInsertionAdapter<ProfileModel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Profile` (`accountId`,`mailboxPassword`,`masterKey`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProfileModel value) {
                // accountId is a primitive long, so it is bound directly with no null branch.
                statement.bindLong(1, value.getAccountId());

                // bindString and bindLong take non-null values, so each nullable field binds SQL
                // NULL explicitly; the index must match the column's position in createQuery.
                if (value.getMailboxPassword() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMailboxPassword());
                }

                if (value.getMasterKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMasterKey());
                }
            }
        };
        this.keyInsertionAdapter = new EntityInsertionAdapter<KeysModel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Keys` (`id`,`keyId`,`privateKey`,`certificate`,`profileId`,`passphrase`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeysModel value) {
                // id is a nullable Long, so a KeysModel built without an id binds NULL at position
                // 1.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }

                if (value.getKeyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKeyId());
                }

                if (value.getPrivateKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPrivateKey());
                }

                if (value.getCertificate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCertificate());
                }

                // profileId is primitive and always bound, linking the key row to its profile.
                statement.bindLong(5, value.getProfileId());

                if (value.getPassphrase() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPassphrase());
                }
            }
        };
        this.profileUpdateAdapter = new EntityDeletionOrUpdateAdapter<ProfileModel>(database) {
            @Override
            public String createQuery() {
                // Only rows whose accountId equals the model's own accountId are touched; if no
                // such row exists the update changes nothing and inserts nothing.
                return "UPDATE OR ABORT `Profile` SET `accountId` = ?,`mailboxPassword` = ?,`masterKey` = ? WHERE `accountId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProfileModel value) {
                statement.bindLong(1, value.getAccountId());

                if (value.getMailboxPassword() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMailboxPassword());
                }

                if (value.getMasterKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMasterKey());
                }

                // Because this WHERE value is the same accountId written in SET, the key column is
                // rewritten with its own value; this update can't move a profile to another
                // accountId.
                statement.bindLong(4, value.getAccountId());
            }
        };
        this.deleteKeysStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every key row of one profile in a single statement; a profileId with no
                // rows is a no-op.
                return "DELETE FROM Keys WHERE profileId = ?";
            }
        };
        this.deleteProfileStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Profile WHERE accountId = ?";
            }
        };
    }

    @Override
    public Object fetchCurrentKeys(long profileId, Continuation<? super KeysModel> continuation) {
        // Picks the key row with the highest id for the profile: with ids 3, 5 and 9 stored, only
        // row 9 is returned. Table names are case-insensitive in SQLite, so keys matches Keys.
        String _sql = "SELECT * FROM keys WHERE profileId = ? order by id desc limit 1";
        // Borrows a pooled query with one argument slot; it must be released once the cursor is
        // done, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        // Lets Room cancel the running SQLite query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means Room does not wrap this read in a transaction; the Callable runs on Room's
        // query executor and the result resumes the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<KeysModel>() {
            @Override
            public KeysModel call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before reading rows; a missing
                    // column throws here rather than yielding wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
                    final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
                    final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate");
                    final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
                    final int _cursorIndexOfPassphrase = CursorUtil.getColumnIndexOrThrow(_cursor, "passphrase");
                    final KeysModel _result;
                    // An empty result yields null rather than an exception, so callers must handle
                    // a profile with no keys.
                    if(_cursor.moveToFirst()) {
                        final Long _tmpId;
                        // Cursor.getLong returns 0 for NULL, so isNull is checked first to keep a
                        // missing id as null rather than 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpKeyId;
                        if (_cursor.isNull(_cursorIndexOfKeyId)) {
                            _tmpKeyId = null;
                        } else {
                            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
                        }
                        final String _tmpPrivateKey;
                        if (_cursor.isNull(_cursorIndexOfPrivateKey)) {
                            _tmpPrivateKey = null;
                        } else {
                            _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
                        }
                        final String _tmpCertificate;
                        if (_cursor.isNull(_cursorIndexOfCertificate)) {
                            _tmpCertificate = null;
                        } else {
                            _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
                        }
                        final long _tmpProfileId;
                        // Read without a null check because KeysModel takes profileId as a
                        // primitive long.
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final String _tmpPassphrase;
                        if (_cursor.isNull(_cursorIndexOfPassphrase)) {
                            _tmpPassphrase = null;
                        } else {
                            _tmpPassphrase = _cursor.getString(_cursorIndexOfPassphrase);
                        }
                        // Constructor arguments follow the column order used by the insertion
                        // adapter.
                        _result = new KeysModel(_tmpId,_tmpKeyId,_tmpPrivateKey,_tmpCertificate,_tmpProfileId,_tmpPassphrase);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query in finally returns both resources
                    // even when a read throws; the query must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }


    @Override
    public Object fetchKeys(long profileId, Continuation<? super List<KeysModel>> continuation) {
        // No ORDER BY, so the order of the returned list is whatever SQLite yields and must not be
        // relied on.
        String _sql = "SELECT * FROM keys WHERE profileId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<KeysModel>>() {
            @Override
            public List<KeysModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
                    final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
                    final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate");
                    final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
                    final int _cursorIndexOfPassphrase = CursorUtil.getColumnIndexOrThrow(_cursor, "passphrase");
                    // Capacity is presized from the row count; with no matching rows the loop
                    // never runs and an empty list, never null, is returned.
                    final List<KeysModel> _result = new ArrayList<KeysModel>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // stops the loop after the last row.
                    while(_cursor.moveToNext()) {
                        final KeysModel _item;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpKeyId;
                        if (_cursor.isNull(_cursorIndexOfKeyId)) {
                            _tmpKeyId = null;
                        } else {
                            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
                        }
                        final String _tmpPrivateKey;
                        if (_cursor.isNull(_cursorIndexOfPrivateKey)) {
                            _tmpPrivateKey = null;
                        } else {
                            _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
                        }
                        final String _tmpCertificate;
                        if (_cursor.isNull(_cursorIndexOfCertificate)) {
                            _tmpCertificate = null;
                        } else {
                            _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
                        }
                        final long _tmpProfileId;
                        // Read without an isNull check for the same reason as in fetchCurrentKeys:
                        // the model field is a primitive long.
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final String _tmpPassphrase;
                        if (_cursor.isNull(_cursorIndexOfPassphrase)) {
                            _tmpPassphrase = null;
                        } else {
                            _tmpPassphrase = _cursor.getString(_cursorIndexOfPassphrase);
                        }
                        _item = new KeysModel(_tmpId,_tmpKeyId,_tmpPrivateKey,_tmpCertificate,_tmpProfileId,_tmpPassphrase);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object fetchProfileByAccountId(long accountId, Continuation<? super ProfileModel> continuation) {
        // Looks up a single profile by accountId; if several rows matched, only the first would be
        // mapped.
        String _sql = "SELECT * FROM profile WHERE profile.accountId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ProfileModel>() {
            @Override
            public ProfileModel call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfMailboxPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "mailboxPassword");
                    final int _cursorIndexOfMasterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "masterKey");
                    final ProfileModel _result;
                    // Returns null when no profile exists for the accountId, which callers can use
                    // to tell a new account from an existing one.
                    if(_cursor.moveToFirst()) {
                        final long _tmpAccountId;
                        // accountId is primitive in ProfileModel, so it is read directly with no
                        // null branch.
                        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
                        final String _tmpMailboxPassword;
                        if (_cursor.isNull(_cursorIndexOfMailboxPassword)) {
                            _tmpMailboxPassword = null;
                        } else {
                            _tmpMailboxPassword = _cursor.getString(_cursorIndexOfMailboxPassword);
                        }
                        final String _tmpMasterKey;
                        if (_cursor.isNull(_cursorIndexOfMasterKey)) {
                            _tmpMasterKey = null;
                        } else {
                            _tmpMasterKey = _cursor.getString(_cursorIndexOfMasterKey);
                        }
                        _result = new ProfileModel(_tmpAccountId,_tmpMailboxPassword,_tmpMasterKey);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Room calls this to learn which type converters the DAO needs; every column here maps to long
     * or String, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default implementation; called inside the transaction below.
    private Object saveProfileAndKeysInTransaction(ProfileModel profile, List keys, Continuation continuation) {
        return ProfileDAO.DefaultImpls.saveProfileWithKeys(this, profile, keys, continuation);
    }

    @Override
    public Object saveProfileWithKeys(ProfileModel profile, List<KeysModel> keys,
                                      Continuation<? super Unit> continuation) {
        // withTransaction suspends until the body finishes; the body gets continuation1, the
        // transaction's continuation, so the save runs in that coroutine context, and if it throws
        // the transaction is rolled back before the exception reaches the caller.
        return RoomDatabaseKt.withTransaction(
                database, continuation1 -> saveProfileAndKeysInTransaction(profile, keys, continuation1), continuation);
    }

    @Override
    public Object insertKey(KeysModel key, Continuation<? super Unit> continuation) {
        // true asks Room to run the Callable on its transaction executor; the explicit begin/end
        // below marks the actual transaction bounds.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction commits only if setTransactionSuccessful ran first; any exception
                // before that line rolls the insert back.
                database.beginTransaction();
                try {
                    // With OR ABORT a conflicting key throws here, skipping
                    // setTransactionSuccessful, so nothing is committed.
                    keyInsertionAdapter.insert(key);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertProfile(ProfileModel profile, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Replace semantics apply here, so inserting an existing profile succeeds and
                    // overwrites its stored password and master key.
                    profileInsertionAdapter.insert(profile);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateProfile(ProfileModel profile, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handle returns the number of rows changed, but it is discarded, so updating
                    // a profile that is not stored finishes without error.
                    profileUpdateAdapter.handle(profile);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteKeys(long profileId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the transaction begins, and
                // released only after endTransaction so no other caller gets it mid-use.
                final SupportSQLiteStatement _stmt = deleteKeysStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, profileId);
                database.beginTransaction();
                try {
                    // The deleted-row count is discarded; deleting keys for a profile with none
                    // finishes normally.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteKeysStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteProfile(long accountId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Same acquire, bind, execute, release order as deleteKeys, using the profile
                // statement instead.
                final SupportSQLiteStatement _stmt = deleteProfileStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, accountId);
                database.beginTransaction();
                try {
                    // The SQL names only Profile; deleteKeys is the separate call that clears Keys
                    // rows by profileId.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteProfileStatement.release(_stmt);
                }
            }
        }, continuation);
    }
}
