/*
 * Builds the navigation action from the group list screen to the group details screen, carrying
 * the group, the view mode and an array of group infos. The outer class has a private constructor,
 * so the companion factory is the only way to get an action. getArguments packs the three values
 * into a Bundle under fixed keys and decides at runtime, for each type, whether it is stored as
 * Parcelable or Serializable.
 */
package app.groups.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.core.scenes.settings.models.GroupInfo
import java.io.Serializable

class ListGroupsDirections private constructor() {
    companion object {
        fun navigateToGroupDetails(group: Group, viewType: GroupDetailsViewType, groupsInfo: Array<GroupInfo>) : NavDirections = NavigateToGroupDetailsAction(group, viewType, groupsInfo)
    }

    class NavigateToGroupDetailsAction(val group: Group, val viewType: GroupDetailsViewType, val groupsInfo: Array<GroupInfo>) : NavDirections {

        override fun getActionId() = R.id.navigate_ListGroups_to_GroupDetails

        @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first, so a type that implements both is stored as Parcelable;
            // a type that implements neither makes getArguments throw instead of returning a
            // partial Bundle.
            if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
                result.putParcelable("group", this.group as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
                result.putSerializable("group", this.group as Serializable)
            } else {
                throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(GroupDetailsViewType::class.java)) {
                result.putParcelable("viewType", this.viewType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(GroupDetailsViewType::class.java)) {
                result.putSerializable("viewType", this.viewType as Serializable)
            } else {
                throw UnsupportedOperationException(GroupDetailsViewType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The array goes in under "groupsInfo" through a cast to Array<Parcelable>, with no
            // runtime check here.
            result.putParcelableArray("groupsInfo", this.groupsInfo as Array<Parcelable>)

            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateToGroupDetailsAction) return false

            if (group != other.group) return false
            if (viewType != other.viewType) return false
            if (groupsInfo != other.groupsInfo) return false

            return true
        }

        /**
         * Combines the three hashes with the usual multiplier of 31, and the array contributes its
         * content hash.
         */
        override fun hashCode(): Int {
            var result = group.hashCode()
            result = 31 * result + viewType.hashCode()
            result = 31 * result + groupsInfo.contentHashCode()
            return result
        }

        /**
         * The array is printed element by element through contentToString.
         */
        override fun toString() = "NavigateListGroupsToGroupDetails(group=$group, viewType=$viewType, groupsInfo=${groupsInfo.contentToString()})"

    }
}
