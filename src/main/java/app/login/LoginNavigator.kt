/*
 * Drives navigation out of the login fragment through a weak reference, which must be assigned
 * first. Each method does nothing once the fragment is gone.
 */
package app.login

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.extensions.returnToEntry
import asp.lockmail.scenes.login.LoginFragment
import java.lang.ref.WeakReference

class LoginNavigator {
    lateinit var fragment: WeakReference<LoginFragment>

    val findNavController: NavController?
        get() = fragment.get()?.findNavController()

    fun navigateToRoot() {
        // Navigates only while loginFragment is the current destination; after navigation has left
        // it, the action id would not resolve.
        if (findNavController?.currentDestination?.id == R.id.loginFragment) {
            findNavController?.navigate(LoginDirections.toDormeRix())
        }
    }

    fun runFragmentAction() {
        fragment.get()?.returnToEntry()
    }

    fun navigateToPasscode(authenticationReason: AuthenticationReason) {
        // Passes backable as true, which the passcode screen receives as an argument.
        fragment.get()?.findNavController()?.navigate(
            LoginDirections.toPasscode(authenticationReason, true)
        )
    }
}
