/*
 * Wraps the group DAO. fetchAllGroups rebuilds each group with its members through one member
 * query per group. insertOrUpdateGroup tries an insert first and falls back to an update.
 */
package asp.lockmail.core.data.repositories

import asp.lockmail.core.domain.models.Group
import app.keystore.GroupDao
import com.ralvetro.crypttalk.logging.AppLogger

class GroupRepository(
    val localGroupDs: GroupDao
) {

    suspend fun deleteGroup(group: Group) {
        localGroupDs.deleteGroup(group)
    }

    suspend fun fetchAllGroups(): List<Group> {
        // Fetch all groups from the local datasource
        val groups: List<Group> = localGroupDs.fetchAllGroups()
        val groupWithMembers = mutableListOf<Group>()
        for (group in groups) {
            // groupId must be non-null, otherwise the non-null assertion throws. A null member
            // result becomes an empty list.
            val members = localGroupDs.fetchGroupMembers(groupId = group.groupId!!) ?: emptyList()
            groupWithMembers.add(Group(groupId = group.groupId, displayName = group.displayName, members = members.toMutableList()))
        }
        return groupWithMembers
    }

    suspend fun insertOrUpdateGroup(group: Group) {
        val insert = localGroupDs.insertGroup(group)
        // A return of -1 is taken to mean no row was inserted, so the existing group row is
        // updated instead.
        if (insert == -1L) {
            localGroupDs.updateGroup(group)
            AppLogger.getInstance().logWarning("Updating group in database was successful")
        } else {
            AppLogger.getInstance().logWarning("Inserting group in database was successful")
        }
    }

    suspend fun updateGroup(group: Group) {
        localGroupDs.updateGroup(group)
    }
}
