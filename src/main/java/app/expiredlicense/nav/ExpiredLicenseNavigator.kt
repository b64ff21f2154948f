/*
 * Moves from the expired-license screen to the passcode screen with NeedAuthentication and
 * backable false. fragment is held weakly and must be assigned before any call.
 */
package app.expiredlicense.nav

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.scenes.common.expiredlicense.ExpiredLicenseFragment
import java.lang.ref.WeakReference

class ExpiredLicenseNavigator {

    lateinit var fragment: WeakReference<ExpiredLicenseFragment>

    fun navigateToPasscode() {
        val navController = getNavController()

        // Navigates only while the expired-license screen is current, so a repeat call after the
        // move does nothing.
        val needNavigate = navController?.currentDestination?.id == R.id.expiredLicenseFragment
        if (needNavigate) {
            val directions = ExpiredLicenseFragmentDirections.factory.actionToPasscode(AuthenticationReason.NeedAuthentication, false)

            getNavController()?.navigate(directions)
        }
    }

    fun getNavController(): NavController? {
        return fragment.get()?.findNavController()
    }
}
