/*
 * Leaves the banned screen by a route chosen from the controller's current destination.
 */
package app.banned

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.extensions.returnToEntry
import asp.lockmail.scenes.common.banned.BannedFragment
import java.lang.ref.WeakReference

class BannedFragmentNavigator {
	/**
	 * Must be assigned before any call. Once the fragment is collected, navController is null and
	 * navigation does nothing.
	 */
	lateinit var fragment: WeakReference<BannedFragment>

	val navController: NavController? get() = fragment.get()?.findNavController()

	fun navigateFromBanned() {
		// Any other destination, or a missing controller, matches no branch and has no effect.
		when (navController?.currentDestination?.id) {
			R.id.bannedFragment -> {
				navController
					?.navigate(
						BannedFragmentDirections.create(
							AuthenticationReason.NeedAuthentication
						)
					)
			}
			R.id.bannedFragmentAtEnrollment -> {
				fragment.get()?.returnToEntry()
			}
		}
	}

}
