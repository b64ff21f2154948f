/*
 * Implements the Sender table's data access on top of Room. The constructor builds three statement
 * adapters once; a read query maps one cursor row back to a SenderModel. The insert and update
 * adapters share bindSender for their seven column values, so both queries must keep the same
 * column order. Each write runs inside RoomDaoSupport.inTransaction with the given Continuation,
 * and the read goes through RoomDaoSupport.first; the suspend caller gets whatever those helpers
 * return.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.SenderModel;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import static app.dao.RoomDaoSupport.getDate;
import static app.dao.RoomDaoSupport.getString;

/**
 * Room data access for the Sender table, keyed by mailbox. licenseEnd is stored as epoch
 * milliseconds. Every method returns the suspend result through the given Continuation.
 */
public final class SenderDaoImpl implements SenderDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<SenderModel> senderInsertion;
  private final EntityDeletionOrUpdateAdapter<SenderModel> senderUpdate;
  private final EntityDeletionOrUpdateAdapter<SenderModel> senderDeletion;

  public SenderDaoImpl(RoomDatabase database) {
    this.database = database;
    this.senderInsertion = new EntityInsertionAdapter<SenderModel>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert of a mailbox that already has a row overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `Sender` (`mailbox`,`firstName`,`lastName`,`title`,`displayName`,`secondaryMailbox`,`licenseEnd`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SenderModel value) {
        bindSender(statement, value);
      }
    };
    this.senderUpdate = new EntityDeletionOrUpdateAdapter<SenderModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Sender` SET `mailbox` = ?,`firstName` = ?,`lastName` = ?,`title` = ?,`displayName` = ?,`secondaryMailbox` = ?,`licenseEnd` = ? WHERE `mailbox` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SenderModel value) {
        bindSender(statement, value);
        // The WHERE key at position 8 comes from the same model as the new mailbox at position 1,
        // so an update never changes a row's mailbox. A model whose mailbox has no row changes
        // nothing.
        statement.bindString(8, value.getMailbox());
      }
    };
    this.senderDeletion = new EntityDeletionOrUpdateAdapter<SenderModel>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Sender` WHERE `mailbox` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SenderModel value) {
        statement.bindString(1, value.getMailbox());
      }
    };
  }

  /**
   * The values follow the column order of the INSERT and SET lists, which take positions 1 to 7.
   * Adding a column means changing both queries and this call together.
   */
  private static void bindSender(SupportSQLiteStatement statement, SenderModel value) {
    RoomDaoSupport.bindAll(statement, value.getMailbox(), value.getFirstName(), value.getLastName(),
        value.getTitle(), value.getDisplayName(), value.getSecondaryMailbox(), value.getLicenseEnd());
  }

  @Override
  public Object insertSender(SenderModel sender, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      senderInsertion.insert(sender);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object updateSender(SenderModel sender, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      // handle() returns the number of rows it changed, and that count is dropped here, so callers
      // cannot tell whether the mailbox existed.
      senderUpdate.handle(sender);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object deleteSender(SenderModel sender, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      senderDeletion.handle(sender);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object fetchSender(String mailbox, Continuation<? super SenderModel> continuation) {
    // The query names the table in lower case, and SQLite matches table names regardless of case,
    // so this reads the `Sender` table. The getters below must stay in SenderModel's constructor
    // order.
    return RoomDaoSupport.first(database, false,
        c -> new SenderModel(getString(c, "mailbox"), getString(c, "firstName"), getString(c, "lastName"),
            getString(c, "title"), getString(c, "displayName"), getString(c, "secondaryMailbox"),
            getDate(c, "licenseEnd")),
        continuation, "SELECT * FROM sender WHERE sender.mailbox = ?", mailbox);
  }

  /**
   * No type converters are declared; licenseEnd becomes a date through getDate when a row is read.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
