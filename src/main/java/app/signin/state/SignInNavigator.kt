/*
 * Performs the sign-in screen's moves: to the block screen, back to landing, to password setup or
 * to the validation code screen. The fragment sits behind a nullable weak reference, and each
 * method does nothing when it is unset or has been collected.
 */
package app.signin.state

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.common.blocked.BlockedReason
import asp.lockmail.scenes.enrollment.signin.SignInFragment
import java.lang.ref.WeakReference

class SignInNavigator {

    companion object

    var fragment: WeakReference<SignInFragment>? = null

    fun navigateToBlocked(blockedReason: BlockedReason) {
        val navController = getNavController()

        // Navigates only while sign-in is the current destination, so a second call after leaving
        // does nothing; the block screen gets the default Dark design.
        val needNavigate = navController?.currentDestination?.id == R.id.signInFragment
        if (needNavigate) {
            val directions = SignInFragmentDirections.factory.toBlockFragmentAtEnrollment(blockedReason)

            getNavController()?.navigate(directions)
        }
    }

    fun getNavController(): NavController? {
        return fragment?.get()?.findNavController()
    }

    fun popToLanding() {
        val navController = fragment?.get()?.findNavController()

        // Pops back to landing and keeps it on the stack, since inclusive is false.
        navController?.popBackStack(R.id.landingFragment, false)
    }

    fun navigateToSetupPassword() {
        val fragment = fragment?.get() ?: return

        fragment.navigateTo(R.id.navigate_SignIn_to_SetupPassword)
    }

    fun navigateToValidationCode() {
        val fragment = fragment?.get() ?: return

        fragment.navigateTo(R.id.navigate_SignIn_to_ValidationCode)
    }
}
