/*
 * Declares suspending storage of groups and lookup of a group's member addresses by Int id.
 */
package app.keystore

import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group

interface GroupDao {

    /**
     * Returns a Long from the insert, while group ids passed to fetchGroupMembers are Int.
     */
    suspend fun insertGroup(group: Group): Long

    suspend fun updateGroup(group: Group)

    suspend fun fetchAllGroups(): List<Group>

    suspend fun deleteGroup(group: Group): Int

    suspend fun fetchGroupMembers(groupId: Int): List<EmailAddress>
}
