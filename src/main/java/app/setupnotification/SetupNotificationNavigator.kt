/*
 * Moves the notification setup screen to its next step through the fragment's navigation actions.
 * The fragment must be set before either call, and if it has been collected, the call does
 * nothing.
 */
package app.setupnotification

import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.setupnotification.SetupNotificationFragment
import java.lang.ref.WeakReference

class SetupNotificationNavigator {
    lateinit var fragment: WeakReference<SetupNotificationFragment>

    fun navigateToRecoveryCode() {
        fragment.get()?.navigateTo(R.id.navigate_SetupNotification_to_RecoveryCode)
    }

    fun navigateToThankYou() {
        fragment.get()?.navigateTo(R.id.navigate_SetupNotification_to_ThankYou)
    }
}
