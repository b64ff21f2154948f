/*
 * Moves the Touch ID setup screen to the recovery code, notifications or thank-you step, each
 * through navigateTo on a weakly held fragment.
 */
package app.touchid

import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.setuptouchid.SetupTouchIDFragment
import java.lang.ref.WeakReference

class SetupTouchIdNavigator {
    lateinit var fragment: WeakReference<SetupTouchIDFragment>

    /**
     * Does nothing if the fragment has been collected; fragment must be set first, since it is
     * lateinit.
     */
    fun navigateToRecoveryCode() {
        fragment.get()?.let {
            it.navigateTo(R.id.navigate_SetupTouchID_to_RecoveryCode)
        }
    }

    fun navigateToNotifications() {
        fragment.get()?.let {
            it.navigateTo(R.id.action_setupTouchIDFragment_to_setupNotificationFragment)
        }
    }

    fun navigateToThankYou() {
        fragment.get()?.let {
            it.navigateTo(R.id.navigate_SetupTouchID_to_ThankYou)
        }
    }

    companion object
}
