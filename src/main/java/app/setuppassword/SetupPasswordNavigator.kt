/*
 * Navigates away from the setup-password screen through a weak reference to its fragment, so the
 * navigator does not keep the fragment alive. Calls made before setFragmentRef, or after the
 * fragment has been collected, do nothing.
 */
package app.setuppassword

import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.setuppassword.SetupPasswordFragment
import java.lang.ref.WeakReference

class SetupPasswordNavigator {

    private var fragmentRef: WeakReference<SetupPasswordFragment>? = null

    fun setFragmentRef(ref: WeakReference<SetupPasswordFragment>?) {
        fragmentRef = ref
    }

    fun navigateToPasscodeDescription() {
        fragmentRef?.get()?.run {
            navigateTo(R.id.navigate_SetupPassword_to_GarroViaDescription)
        }
    }

    fun popBackStack() {
        fragmentRef?.get()?.run {
            findNavController().popBackStack()
        }
    }

    companion object
}
