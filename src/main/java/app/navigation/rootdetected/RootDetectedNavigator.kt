/*
 * Leaves the root detected screen for sign-in, account recovery or the root declined screen
 * through a weakly held fragment's NavController. Each move first checks that rootDetectedFragment
 * is still current, so repeated calls after leaving it do nothing, as do calls once the fragment
 * is collected.
 */
package app.navigation.rootdetected

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.scenes.enrollment.landing.LandingDirections
import asp.lockmail.scenes.enrollment.rootdetected.RootDetectedFragment
import java.lang.ref.WeakReference

class RootDetectedNavigator {
	lateinit var fragment: WeakReference<RootDetectedFragment>

	fun navigate(direction: LandingDirections) {
		val navController = findController()
		val isCurrent = navController?.currentDestination?.id == R.id.rootDetectedFragment
		if (isCurrent) {
			// Used as a value, this when must cover every LandingDirections case; for example,
			// ToRecoverAccount picks the recover-account action.
			val destinationID = when (direction) {
				LandingDirections.ToSignIn -> R.id.action_rootDetectedFragment_to_signInFragment
				LandingDirections.ToRecoverAccount -> R.id.action_rootDetectedFragment_to_recoverAccountFragment
			}

			findController()?.navigate(destinationID)
		}
	}

	fun navigateToRootDeclined() {
		val navController = findController()
		val isCurrent = navController?.currentDestination?.id == R.id.rootDetectedFragment
		if (isCurrent) {
			findController()?.navigate(R.id.action_rootDetectedFragment_to_rootDeclinedFragmentAtEnrollment)
		}
	}

	fun findController(): NavController? = fragment.get()?.findNavController()
}
