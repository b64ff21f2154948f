/*
 * Routes away from the blocked screen based on the destination that is shown now.
 */
package app.pelranex.nav

import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.extensions.returnToEntry
import asp.lockmail.scenes.common.rootblocked.RootBlockedFragment
import java.lang.ref.WeakReference

class PelraNexNavigator {
  /**
   * Must be assigned before any call. Once the fragment has been collected, each call does
   * nothing.
   */
  lateinit var fragment : WeakReference<RootBlockedFragment>

  fun navigateFromDestination() {
    val currentId = getNavController()?.currentDestination?.id ?: return
    // Enrollment returns to the entry screen, and the normal screen opens passcode with
    // NeedAuthentication. Other destinations are ignored.
    when (currentId) {
      R.id.pelraNexFragmentAtEnrollment -> fragment.get()?.returnToEntry()
      R.id.pelraNexFragment -> getNavController()?.navigate(
        PelraNexFragmentDirections.actionToPasscodeFragment(
          AuthenticationReason.NeedAuthentication))
    }
  }

  fun getNavController() = fragment.get()?.findNavController()
}
