/*
 * Stores and reads address records and the group-membership rows that link mailboxes to groups, on
 * the Room database given to the constructor. The constructor builds three statement adapters
 * once. The write methods run those adapters through RoomDaoSupport.inTransaction. The read
 * methods pass SQL and arguments to RoomDaoSupport.list or first, with readAddress as the row
 * mapper. readAddress is public, so the e-mail DAO's TO and CC lookups turn joined address rows
 * into the same model. The mailbox column is the key in the update's WHERE and in the group-member
 * join.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.AddressModel;
import app.db.entity.GroupMembers;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import static app.dao.RoomDaoSupport.bindAll;
import static app.dao.RoomDaoSupport.getInt;
import static app.dao.RoomDaoSupport.getString;

/**
 * Room data access for the Address table and the GroupMembers links. Every method returns the
 * suspend result through the given Continuation.
 */
public final class AddressDaoImpl implements AddressDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<AddressModel> addressInsertion;
  private final EntityInsertionAdapter<GroupMembers> memberInsertion;
  private final EntityDeletionOrUpdateAdapter<AddressModel> addressUpdate;

  public AddressDaoImpl(RoomDatabase database) {
    this.database = database;
    // Inserts columns in the same order that bindAddress binds them. A row that clashes with an
    // existing key is replaced whole instead of making the insert fail.
    this.addressInsertion = new EntityInsertionAdapter<AddressModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Address` (`mailbox`,`firstName`,`lastName`,`title`,`displayName`,`state`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AddressModel value) {
        bindAddress(statement, value);
      }
    };
    this.memberInsertion = new EntityInsertionAdapter<GroupMembers>(database) {
      @Override
      public String createQuery() {
        // A zero id lets SQLite generate one.
        return "INSERT OR ABORT INTO `GroupMembers` (`id`,`group`,`address`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupMembers value) {
        bindAll(statement, value.getId(), value.getGroup(), value.getAddress());
      }
    };
    // Both the SET list and the WHERE take the mailbox from the same model, so this update can
    // change every field except the mailbox itself. A model whose mailbox matches no row updates
    // nothing.
    this.addressUpdate = new EntityDeletionOrUpdateAdapter<AddressModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Address` SET `mailbox` = ?,`firstName` = ?,`lastName` = ?,`title` = ?,`displayName` = ?,`state` = ? WHERE `mailbox` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AddressModel value) {
        bindAddress(statement, value);
        // Position 7 is the WHERE placeholder, after the six SET values that bindAddress fills.
        statement.bindString(7, value.getMailbox());
      }
    };
  }

  /**
   * Binds the six Address values in the column order shared by the insert and the update's SET
   * list. Reordering them here would shift both statements.
   */
  private static void bindAddress(SupportSQLiteStatement statement, AddressModel value) {
    bindAll(statement, value.getMailbox(), value.getFirstName(), value.getLastName(), value.getTitle(),
        value.getDisplayName(), value.getState());
  }

  /**
   * Reads each field by column name, so a query may select the six columns in any order, as the
   * group-member and TO/CC joins do.
   */
  public static AddressModel readAddress(Cursor c) {
    return new AddressModel(getString(c, "mailbox"), getString(c, "firstName"), getString(c, "lastName"),
        getString(c, "title"), getString(c, "displayName"), getInt(c, "state"));
  }

  @Override
  public Object insertAddresses(List<AddressModel> addresses, Continuation<? super Unit> continuation) {
    // The lambda returns Unit.INSTANCE because the continuation expects Kotlin's Unit. The other
    // list writes in this DAO follow the same shape.
    return RoomDaoSupport.inTransaction(database, () -> {
      addressInsertion.insert(addresses);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object fetchGroupMembers(int groupId, Continuation<? super List<AddressModel>> continuation) {
    // The inner join on gm.address = a.mailbox leaves out any member row whose mailbox has no
    // Address row. A group with no members yields an empty list.
    return RoomDaoSupport.list(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT a.mailbox, a.displayName, a.firstName, a.lastName, a.title, a.state FROM address a INNER JOIN groupmembers gm ON a.mailbox = gm.address WHERE gm.`group` = ?", groupId);
  }

  @Override
  public Object fetchAllAddresses(Continuation<? super List<AddressModel>> continuation) {
    return RoomDaoSupport.list(database, false, AddressDaoImpl::readAddress, continuation, "SELECT * from address");
  }

  @Override
  public Object deleteGroupMembers(int groupId, List<String> mailboxes, Continuation<? super Integer> continuation) {
    // Deletes only rows that match both the group and one of the listed mailboxes. The same
    // mailbox in another group keeps its membership.
    return RoomDaoSupport.write(database, continuation, "DELETE FROM GroupMembers WHERE `group` = ? AND address in (?)", groupId, mailboxes);
  }

  @Override
  public Object insertGroupMembers(List<GroupMembers> groupMembers, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      memberInsertion.insert(groupMembers);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object updateAddresses(List<AddressModel> addresses, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      // handleMultiple runs the update once for each model in the list. Models whose mailbox has
      // no row change nothing.
      addressUpdate.handleMultiple(addresses);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object fetchAddress(String mailbox, Continuation<? super AddressModel> continuation) {
    // The mailbox is the lookup key, and only the first row returned is mapped.
    return RoomDaoSupport.first(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT * FROM Address WHERE mailbox = ?", mailbox);
  }

  @Override
  public Object fetchAddressesByMailboxes(List<String> mailboxes, Continuation<? super List<AddressModel>> continuation) {
    return RoomDaoSupport.list(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT * FROM address WHERE mailbox in (?)", mailboxes);
  }

  /**
   * Lists no type converter classes; this DAO needs none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
