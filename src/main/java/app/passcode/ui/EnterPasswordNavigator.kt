package app.passcode.ui

import androidx.navigation.fragment.findNavController

import asp.lockmail.extensions.returnToEntry
import asp.lockmail.scenes.passcode.enterpassword.EnterPasswordFragment

import java.lang.ref.WeakReference

/**
 * Handles navigation for EnterPasswordFragment. Takes a WeakReference to the fragment so
 * there is no risk of leaking the fragment.
 */
class EnterPasswordNavigator {
    private var fragmentRef: WeakReference<EnterPasswordFragment>? = null

    fun navigateBack() {
        // The fragment may already be collected, in which case navigation silently does nothing.
        val fragment = fragmentRef?.get()
        fragment?.findNavController()?.popBackStack()
    }

    fun returnToEntry() {
        val fragment = fragmentRef?.get()
        // Skips the call when the fragment is gone or no reference was set.
        if (fragment != null)
            fragment.returnToEntry()
    }

    /**
     * Passing null detaches the navigator so later calls become no-ops.
     */
    fun setFragmentRef(ref: WeakReference<EnterPasswordFragment>?) {
        fragmentRef = ref
    }

    companion object
}
