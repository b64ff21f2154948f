/*
 * Drives navigation away from the passcode screen through the fragment held weakly in fragmentRef.
 * navController is looked up on every access, so it becomes null once the fragment is collected,
 * and every call then does nothing. Most forward moves first check that the current destination is
 * passcodeFragment, so a second call made after the move is skipped.
 */
package app.passcode.nav

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.passcode.PasscodeFragment
import auth.AuthInteractor as PasscodeHost
import java.lang.ref.WeakReference

class PasscodeNavigator {

  companion object

  val navController: NavController?
    get() = fragmentRef?.get()?.findNavController()

  var host: PasscodeHost? = null
  var fragmentRef: WeakReference<PasscodeFragment>? = null

  fun navigateToBanned() {
    if (navController?.currentDestination?.id == R.id.passcodeFragment) {
      navController?.navigate(PasscodeFragmentDirections.actionToBannedFragment())
    }
  }

  fun navigateToEnterPassword() {
    if (navController?.currentDestination?.id == R.id.passcodeFragment) {
      navController?.navigate(PasscodeFragmentDirections.actionToEnterPassword())
    }
  }

  fun navigateToExpiredLicense() {
    if (navController?.currentDestination?.id == R.id.passcodeFragment) {
      navController?.navigate(PasscodeFragmentDirections.actionToExpiredLicense())
    }
  }

  fun navigateToPelraNex() {
    if (navController?.currentDestination?.id == R.id.passcodeFragment) {
      navController?.navigate(PasscodeFragmentDirections.actionToPelraNex())
    }
  }

  fun navigateToShowEula(eulaInfo: EulaInfo) {
    if (navController?.currentDestination?.id == R.id.passcodeFragment) {
      navController?.navigate(PasscodeFragmentDirections.actionToShowEula(eulaInfo))
    }
  }

  fun navigateToLoading() {
    // Unlike the other forward moves, this one has no passcode-destination check.
    fragmentRef?.get()?.navigateTo(R.id.action_passcodeFragment_to_loadingFragment)
  }

  fun navigateBack() {
    // popBackStack returns whether anything was popped, and this method does not use that result.
    navController?.popBackStack()
  }

}
