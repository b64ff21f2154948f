/*
 * Moves the group details screen to the member picker or back through a weakly held fragment's
 * NavController; fragment and dataStore must be set first, and a collected fragment turns every
 * call into a no-op.
 */
package app.groupmembers2

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.datastore.GroupProvider
import asp.lockmail.R
import asp.lockmail.scenes.settings.group.groupdetails.GroupDetailsFragment
import java.lang.ref.WeakReference

class GroupDetailsNavigator  {
	lateinit var fragment : WeakReference<GroupDetailsFragment>

	lateinit var dataStore : GroupProvider

	fun navigateToMemberPicker() {
		val navController = findController()
		// Navigating only from groupDetailsFragment turns a repeated call after leaving it into a
		// no-op.
		val isCurrent = navController?.currentDestination?.id == R.id.groupDetailsFragment
		if (isCurrent) {
			val direction = GroupDetailsFragmentDirections.create(group = dataStore.group)
			findController()?.navigate(direction)
		}
	}

	fun navigateBack() {
		findController()?.popBackStack()
	}

	fun findController() : NavController? {
		return fragment.get()?.findNavController()
	}
}
