/*
 * Converts domain Group objects into GroupModel rows for a GroupDao and turns query results back
 * into domain types. Every method catches any Exception and rethrows it as the matching
 * DatabaseError subtype. Insert, delete and update require a non-null groupId and build a
 * GroupModel from that id and the display name. The only state is the injected dao.
 */
package asp.lockmail.framework.abs.datasources

import app.keystore.GroupDao as GroupDataSource
import app.dao.GroupDao
import app.db.GroupModel
import app.mapping.MailModelMapper
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group

class RoomGroupDataSource(
    private val dao: GroupDao
) : GroupDataSource {

    /**
     * Returns whatever Long the dao's insertGroup yields.
     */
    override suspend fun insertGroup(group: Group): Long {
        return try {
            val groupId = group.groupId ?: throw DatabaseError.CannotInsert("The group id is null!")

            dao.insertGroup(
                GroupModel(
                    groupId = groupId,
                    name = group.displayName,
                )
            )
        } catch (ex: Exception) {
            // Only the caught exception's message goes into the new error; the original exception
            // is not attached as its cause.
            throw DatabaseError.CannotInsert("Can not insert group! reason=${ex.message}")
        }
    }

    /**
     * Returns the Int reported by the dao's deleteGroup.
     */
    override suspend fun deleteGroup(group: Group): Int {
        return try {
            val groupId = group.groupId ?: throw DatabaseError.CannotDelete("The group id is null!")

            dao.deleteGroup(
                GroupModel(
                    groupId = groupId,
                    name = group.displayName
                )
            )
        } catch (ex: Exception) {
            throw DatabaseError.CannotDelete("Can not delete group! reason=${ex.message}")
        }
    }

    override suspend fun updateGroup(group: Group) {
        try {
            val groupId = group.groupId ?: throw DatabaseError.CannotUpdate("The group id is null!")

            dao.updateGroup(
                GroupModel(
                    groupId = groupId,
                    name = group.displayName
                )
            )
        } catch (ex: Exception) {
            throw DatabaseError.CannotUpdate("Can not update group! reason=${ex.message}")
        }
    }

    /**
     * Each member row from the dao is converted by MailModelMapper, keeping the dao's order.
     */
    override suspend fun fetchGroupMembers(groupId: Int): List<EmailAddress> {
        return try {
            dao.fetchGroupMembers(groupId).map {
                MailModelMapper.toEmailAddressModel(from = it)
            }
        } catch (ex: Exception) {
            // Unlike the write methods, this message leaves out the caught exception's message and
            // reports only the requested id.
            throw DatabaseError.CannotFetch("Can not fetch group members by id=${groupId}")
        }
    }

    override suspend fun fetchAllGroups(): List<Group> {
        return try {
            // Groups come back with empty mutable member lists, so callers must load members
            // separately through fetchGroupMembers.
            dao.fetchAllGroups().map { groupModel ->
                Group(
                    groupId = groupModel.groupId,
                    displayName = groupModel.name,
                    members = mutableListOf(),
                )
            }
        } catch (ex: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch all groups")
        }
    }

}
