/*
 * Routes navigation out of the account recovery screen through the fragment's NavController,
 * reaching the fragment through a weak reference. fragment must be assigned before any call, or
 * the lateinit access throws.
 */
package app.recoveraccount

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.common.blocked.BlockedReason
import asp.lockmail.scenes.enrollment.recoveraccount.RecoverAccountFragment
import java.lang.ref.WeakReference

class RecoverAccountPresenter {
    lateinit var fragment: WeakReference<RecoverAccountFragment>

    fun navigateToBlocked(blockedReason: BlockedReason) {
        val currentDestinationId = navController?.currentDestination?.id
        // Navigates only while the recovery screen is the current destination, so a repeated call
        // made after leaving it is ignored.
        if (currentDestinationId == R.id.recoverAccountFragment) {
            val actionToBlock = RecoverAccountDirections.actionToBlock(blockedReason)
            navController?.navigate(actionToBlock)
        }
    }

    fun popToLanding() {
        // Pops back to the landing screen and keeps landing itself on the stack.
        navController?.popBackStack(R.id.landingFragment, false)
    }

    fun navigateToSetupPassword() {
        fragment.get()?.navigateTo(R.id.navigate_RecoverAccount_to_SetupPassword)
    }

    val navController: NavController?
        get() = fragment.get()?.findNavController()

    companion object
}
