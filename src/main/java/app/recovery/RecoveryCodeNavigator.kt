/*
 * Navigates from the recovery code fragment to the screen for checking the code.
 */
package app.recovery

import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.recoverycode.RecoveryCodeFragment

import java.lang.ref.WeakReference

class RecoveryCodeNavigator {

    /**
     * Must be set before navigating; an unset value throws UninitializedPropertyAccessException,
     * and a cleared reference makes navigation do nothing.
     */
    lateinit var fragment: WeakReference<RecoveryCodeFragment>

    fun navigateToCheckRecoveryCode() {
        fragment.get()?.navigateTo(R.id.navigate_recoveryCodeFragment_to_checkRecoveryCodeFragment)
    }

    companion object

}
