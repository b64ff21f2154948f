package app.sync

import asp.lockmail.core.domain.models.Group

interface GroupsWorker : WorkerHooks {
    /**
     * Only fetchAllGroups returns a result; the mutating calls return nothing.
     */
    suspend fun fetchAllGroups(): List<Group>
    suspend fun deleteGroup(group: Group)
    suspend fun insertGroup(group: Group)
    suspend fun updateGroup(group: Group)
}
