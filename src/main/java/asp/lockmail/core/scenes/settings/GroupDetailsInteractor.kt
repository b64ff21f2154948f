/*
 * Backs the group details screen, holding the group being created, edited or shown plus a separate
 * working members list that is written back into group.members by removeMember and saveGroup. Name
 * checks compare against id/name pairs of all stored groups, loaded through GroupsWorker by
 * fetchGroupInfo. saveGroup inserts or updates and then resets originalGroup, the snapshot
 * hasUnsavedChanges compares against. viewType must be set before canEdit or hasUnsavedChanges,
 * and originalGroup before hasUnsavedChanges in the create or edit views.
 */
package asp.lockmail.core.scenes.settings

import app.datastore.GroupProvider
import app.sync.GroupsWorker
import app.util2.isValidName
import app.util2.removeAccents
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.core.scenes.settings.models.GroupInfo
import asp.lockmail.core.scenes.settings.models.GroupNameValidationResult
import com.ralvetro.crypttalk.logging.AppLogger

class GroupDetailsInteractor(private val groupsWorker: GroupsWorker) : GroupProvider {

    lateinit var originalGroup: Group
    /**
     * Assigning a group copies its members into a new working list, so removals before saving do
     * not touch the assigned group's list.
     */
    override var group: Group = Group(null, "", ArrayList())
        set(value) {
            field = value
            members = ArrayList<EmailAddress>(value.members)
        }
    private var members: ArrayList<EmailAddress> = ArrayList()
    override var groupInfos: Array<GroupInfo> = emptyArray()

    /**
     * Member lists are compared as ordered mailbox lists, so a reorder counts as a change while
     * member display-name changes do not.
     */
    fun hasUnsavedChanges() : Boolean {
        return when (viewType) {
            GroupDetailsViewType.CreateGroup, GroupDetailsViewType.EditGroup -> {
                //check if displayName or list of members has changed
                originalGroup.displayName != group.displayName ||
                        originalGroup.members.map { it.mailbox } !=
                        members.map { it.mailbox }
            }
            GroupDetailsViewType.ShowGroup -> false
        }
    }

    fun getGroupName(): String {
        return group.displayName
    }

    fun renameGroup(groupName: String) {
        AppLogger.getInstance().logDebug("Entering renameGroup method...")
        group.displayName = groupName
    }

    suspend fun validateGroup(): GroupNameValidationResult {
        AppLogger.getInstance().logDebug("Entering validateGroup method...")

        // Reloads the stored groups first so the duplicate check sees current names.
        fetchGroupInfo()

        // Checks run in order: empty name, invalid name, duplicate name, no members. A stored
        // group with the same name only counts as a duplicate when its id differs, so an edited
        // group keeping its own name passes; for a new group with a null id, any stored group with
        // that name matches.
        return if (group.displayName.isEmpty()) GroupNameValidationResult.EmptyName
        else
            if (!group.displayName.isValidName()) GroupNameValidationResult.InvalidName
            else
                if (groupInfos.any { GroupInfo ->
                        GroupInfo.displayName == group.displayName && GroupInfo.id != group.groupId }) GroupNameValidationResult.GroupAlreadyExistsWithThisName
                else
                    if (members.count() == 0) GroupNameValidationResult.EmptyMemberList
                    else
                        GroupNameValidationResult.Ok
    }

    fun isValidRenamed(groupName: String): GroupNameValidationResult {
        AppLogger.getInstance().logDebug("Entering isValidRenamed method...")

        // Unlike validateGroup this uses the cached groupInfos without reloading; if
        // fetchGroupInfo has not run, the array is empty and no duplicate is found.
        return if (groupName.isEmpty()) GroupNameValidationResult.EmptyName
        else
            if (!groupName.isValidName()) GroupNameValidationResult.InvalidName
            else
                if (groupInfos.any { GroupInfo ->
                        GroupInfo.displayName == groupName && GroupInfo.id != group.groupId })
                    GroupNameValidationResult.GroupAlreadyExistsWithThisName
                else
                    GroupNameValidationResult.Ok

    }

    /**
     * This function filters a list of email addresses based on a filter string.
     *
     * @param expression The filter string.
     *
     * @return A filtered list of email addresses.
     */
    fun filterMembers(expression: String): List<EmailAddress> {

        // Both sides pass through removeAccents and contains ignores case; an empty expression
        // matches every member.
        val caselessFilter = expression.removeAccents()

        val filtered = members.filter { emailAddress ->
            val caselessDisplayName = emailAddress.displayName?.let { it.removeAccents() }
            val caselessMailbox = emailAddress.mailbox.removeAccents()
            //check if filter is in displayName or mailbox of emailAddress
            caselessMailbox.contains(caselessFilter, true) || (
                    caselessDisplayName?.contains(caselessFilter, true) == true)
        }

        return filtered
    }

    fun removeMember(item: EmailAddress): ArrayList<EmailAddress> {
        AppLogger.getInstance().logDebug("Entering removeMember method...")

        // Removes only the first member equal to item; group.members then refers to the same
        // working list.
        members.remove(item)
        group.members = members

        return members
    }

    fun canEdit(): Boolean = (viewType != GroupDetailsViewType.ShowGroup)

    lateinit var viewType: GroupDetailsViewType

    suspend fun fetchGroupInfo() {
        groupInfos = groupsWorker.fetchAllGroups()
            .map {
            GroupInfo(it.groupId, it.displayName)
        }
            .toTypedArray<GroupInfo>()
    }

    suspend fun saveGroup() {
        AppLogger.getInstance().logDebug("Entering saveGroup method...")

        group.members = members
        // A null groupId marks a group not yet stored, so it is inserted; otherwise it is updated.
        if (group.groupId == null) groupsWorker.insertGroup(group)
        else groupsWorker.updateGroup(group)
        originalGroup = group.copy()
        // The snapshot gets its own copy of the members so later removals do not alter it and
        // hasUnsavedChanges can detect them.
        originalGroup.members = ArrayList<EmailAddress>(members)
    }

    suspend fun deleteGroup() {
        AppLogger.getInstance().logDebug("Entering deleteGroup method...")
        groupsWorker.deleteGroup(group)
    }

    companion object {}
}
