/*
 * Builds the navigation action from group details to the member picker, carrying the chosen group
 * as the destination's "group" argument.
 */
package app.groupmembers2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.domain.models.Group
import java.io.Serializable

class GroupDetailsFragmentDirections {
	companion object DirectionsFactory {

		fun create(group: Group): NavDirections = GroupMemberPickerAction(group)
	}

	data class GroupMemberPickerAction(val group: Group) : NavDirections {

		override fun getActionId(): Int = R.id.action_groupDetailsFragment_to_groupMemberPickerFragment

		override fun getArguments(): Bundle {
				val result = Bundle()
				// Parcelable is tried first, so a Group implementing both interfaces is parcelled;
				// one implementing neither makes getArguments throw UnsupportedOperationException.
				if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
					result.putParcelable("group", this.group as Parcelable)
				} else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
					result.putSerializable("group", this.group as Serializable)
				} else {
					throw UnsupportedOperationException(Group::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				return result
			}

		/**
		 * Names the action rather than the class and embeds the group's own toString.
		 */
		override fun toString(): String =
			"ActionGroupDetailsFragmentToGroupMemberPickerFragment(group=" + group + ")"
	}
}
