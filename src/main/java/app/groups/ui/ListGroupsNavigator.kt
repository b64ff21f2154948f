/*
 * Opens the group details screen from the group list, either in create mode for a group passed in
 * or in show mode for the data store's current group. Both fields must be set before either call,
 * and if the fragment has already been cleared, the call does nothing.
 */
package app.groups.ui

import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.extensions.navigateToDirections
import asp.lockmail.scenes.settings.group.listgroups.ListGroupsFragment
import app.datastore.GroupDetailsProvider
import java.lang.ref.WeakReference

class ListGroupsNavigator {
    lateinit var fragment: WeakReference<ListGroupsFragment>
    lateinit var dataStore: GroupDetailsProvider

    fun navigateToCreateGroup(group: Group) {
        val directions = ListGroupsDirections.navigateToGroupDetails(group, GroupDetailsViewType.CreateGroup, dataStore.getGroupInfos())
        fragment.get()?.navigateToDirections(directions)
    }

    fun navigateToShowGroup() {
        // If no group is selected, no navigation happens.
        dataStore.group?.also {
            val directions = ListGroupsDirections.navigateToGroupDetails(it, GroupDetailsViewType.ShowGroup, dataStore.getGroupInfos())
            fragment.get()?.navigateToDirections(directions)

        }
    }

    companion object
}
