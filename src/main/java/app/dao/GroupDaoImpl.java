/*
 * Pairs each write method with an adapter built once in the constructor and run inside
 * RoomDaoSupport.inTransaction. Reads go through RoomDaoSupport.list, and members are read with
 * AddressDaoImpl.readAddress over a join with GroupMembers.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.AddressModel;
import app.db.GroupModel;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import static app.dao.RoomDaoSupport.getInt;
import static app.dao.RoomDaoSupport.getString;

/**
 * Room data access for the Group table. "Group" is an SQL keyword, so the table name is always
 * quoted. Every method returns the suspend result through the given Continuation.
 */
public final class GroupDaoImpl implements GroupDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<GroupModel> groupInsertion;
  private final EntityDeletionOrUpdateAdapter<GroupModel> groupUpdate;
  private final EntityDeletionOrUpdateAdapter<GroupModel> groupDeletion;

  public GroupDaoImpl(RoomDatabase database) {
    this.database = database;
    this.groupInsertion = new EntityInsertionAdapter<GroupModel>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same key untouched instead of throwing.
        return "INSERT OR IGNORE INTO `Group` (`groupId`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupModel value) {
        RoomDaoSupport.bindAll(statement, value.getGroupId(), value.getName());
      }
    };
    this.groupUpdate = new EntityDeletionOrUpdateAdapter<GroupModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Group` SET `groupId` = ?,`name` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupModel value) {
        // groupId is bound twice, as the new value and as the WHERE key, so the id never changes
        // and only the name is updated.
        RoomDaoSupport.bindAll(statement, value.getGroupId(), value.getName(), value.getGroupId());
      }
    };
    this.groupDeletion = new EntityDeletionOrUpdateAdapter<GroupModel>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Group` WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupModel value) {
        // Only the id is bound; the name plays no part in choosing the row.
        statement.bindLong(1, value.getGroupId());
      }
    };
  }

  @Override
  public Object insertGroup(GroupModel group, Continuation<? super Long> continuation) {
    // Returns the new row id, or -1 when OR IGNORE skipped the row.
    return RoomDaoSupport.inTransaction(database, () -> groupInsertion.insertAndReturnId(group), continuation);
  }

  @Override
  public Object updateGroup(GroupModel group, Continuation<? super Unit> continuation) {
    return RoomDaoSupport.inTransaction(database, () -> {
      // An id with no row updates nothing and raises no error.
      groupUpdate.handle(group);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object deleteGroup(GroupModel group, Continuation<? super Integer> continuation) {
    // Returns how many rows were deleted: 1, or 0 when no group had that id.
    return RoomDaoSupport.inTransaction(database, () -> groupDeletion.handle(group), continuation);
  }

  @Override
  public Object fetchAllGroups(Continuation<? super List<GroupModel>> continuation) {
    // Where a table name is expected, SQLite reads the single-quoted 'group' as an identifier, and
    // table names ignore case, so this reads the Group table.
    return RoomDaoSupport.list(database, false, c -> new GroupModel(getInt(c, "groupId"), getString(c, "name")),
        continuation, "SELECT * FROM 'group'");
  }

  @Override
  public Object fetchGroupMembers(int groupId, Continuation<? super List<AddressModel>> continuation) {
    // The join drops links whose mailbox has no Address row; because readAddress finds columns by
    // name, the reordered select list still maps.
    return RoomDaoSupport.list(database, false, AddressDaoImpl::readAddress, continuation,
        "SELECT a.displayName, a.mailbox, a.firstName, a.lastName, a.title, a.state FROM Address a INNER JOIN groupmembers gm on a.mailbox = gm.address WHERE gm.`group` = ?", groupId);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
