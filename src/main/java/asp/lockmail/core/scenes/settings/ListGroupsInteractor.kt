/*
 * Loads groups after a contacts sync and tracks which one is selected. selectGroup only finds
 * groups loaded by the last fetchGroups, and getGroupInfos exposes the cached groups as id and
 * name pairs.
 */
package asp.lockmail.core.scenes.settings

import app.datastore.GroupDetailsProvider
import app.sync.ContactsWorker
import app.sync.GroupsWorker
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupInfo
import com.ralvetro.crypttalk.logging.AppLogger

class ListGroupsInteractor(
	private val groupsWorker: GroupsWorker,
	private val contactsWorker: ContactsWorker
): GroupDetailsProvider {
	var groups = listOf<Group>()
	override var group: Group? = null

	override fun getGroupInfos() =
		groups
			.map { group -> GroupInfo(group.groupId, group.displayName) }
			.toTypedArray()

	suspend fun fetchGroups(): List<Group> {
		AppLogger.getInstance().logDebug("Entering fetchGroups method...")
		// Contacts are synced before groups are fetched. The result replaces the cached list used
		// by selectGroup and getGroupInfos.
		contactsWorker.sync()
		groups = groupsWorker.fetchAllGroups()
		return groups
	}

	fun selectGroup(groupId: Int?): Boolean {
		AppLogger.getInstance().logDebug("Entering selectGroup method...")
		if (groupId == null) {
			AppLogger.getInstance().logWarning("selectGroup method failed, groupId is missing")
			return false
		}
		// An unknown id resets the previous selection to null and returns false.
		group = groups.firstOrNull { it.groupId == groupId }
		if (group == null) {
			AppLogger.getInstance().logWarning("selectGroup method failed, group is missing")
		}
		return group != null
	}

	companion object
}
