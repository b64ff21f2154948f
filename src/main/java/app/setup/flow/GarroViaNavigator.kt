/*
 * Moves the passcode setup screen on to the next setup step named by a route string, using fixed
 * navigation action ids. fragment must be set before any call, and if the fragment has been
 * collected, nothing happens.
 */
package app.setup.flow

import asp.lockmail.R
import asp.lockmail.core.common.enums.AppConstants
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.setuppasscode.SetupPasscodeFragment
import java.lang.ref.WeakReference

class GarroViaNavigator {
    lateinit var fragment: WeakReference<SetupPasscodeFragment>

    /**
     * An unknown route falls into the empty branch and goes nowhere; the result is Unit in every
     * case.
     */
    fun navigateByRoute(path: String) = when (path) {
        AppConstants.SETUP_TOUCHID_ROUTE -> navigateToTouchId()
        AppConstants.RECOVERY_CODE_ROUTE -> navigateToRecoveryCode()
        AppConstants.THANK_YOU_ROUTE -> navigateToThankYou()
        AppConstants.SETUP_NOTIFICATION_ROUTE -> navigateToNotificationSetup()
        else -> {
        }
    }

    fun navigateToRecoveryCode() {
        fragment.get()?.navigateTo(R.id.navigate_GarroVia_to_RecoveryCode)
    }

    fun navigateToNotificationSetup() {
        fragment.get()?.navigateTo(R.id.action_garroViaFragment_to_setupNotificationFragment)
    }

    fun navigateToTouchId() {
        fragment.get()?.navigateTo(R.id.navigate_GarroVia_to_SetupTouchID)
    }


    fun navigateToThankYou() {
        fragment.get()?.navigateTo(R.id.navigate_GarroVia_to_ThankYou)
    }

    companion object
}
