/*
 * Pops the settings back stack for the signatures screen, reaching the NavController through the
 * activity of a weakly held fragment.
 */
package app.signatures

import androidx.navigation.NavController
import androidx.navigation.findNavController
import asp.lockmail.R
import asp.lockmail.scenes.settings.signatures.SignaturesFragment
import java.lang.ref.WeakReference

class SignaturesNavigator {

    /**
     * Must be assigned before navigateBack runs, because reading an unset lateinit throws.
     */
    lateinit var fragment: WeakReference<SignaturesFragment>

    /**
     * Null once the fragment has been collected or has no activity, and navigateBack then does
     * nothing.
     */
    val navController: NavController?
        get() = fragment.get()
            ?.run {
                activity?.findNavController(R.id.navHostFragment_settings)
            }

    fun navigateBack() {
        navController?.popBackStack()
    }
}
