/*
 * Picks which enrollment screen follows Touch ID setup from the interactor's biometric state and
 * the notification permission, then posts that choice.
 */
package app.touchid

import androidx.lifecycle.ViewModel
import app.enrollment.TouchIdSetupStep
import app.livedata.SingleEventLiveData
import asp.lockmail.scenes.enrollment.setuptouchid.SetupTouchID.NextScreen

class SetupTouchIdViewModel : ViewModel() {
    internal lateinit var interactor: TouchIdSetupStep

    val nextScreen = SingleEventLiveData<NextScreen>()

    fun decideNextScreen(isNotificationPermissionGranted: Boolean) {
        // The checks run in order: with biometrics supported and no permission, the notifications
        // screen comes first even if biometrics are in use.
        val screen = if (interactor.isBiometricsSupported() && !isNotificationPermissionGranted) {
            NextScreen.SetupNotifications
        } else if (interactor.isBiometricsInUse()) {
            NextScreen.RecoveryCode
        } else {
            NextScreen.ThankYou
        }
        nextScreen.postValue(screen)
    }

    /**
     * Stores the choice before deciding, so the decision reads the stored state.
     */
    fun saveAndDecide(use: Boolean, isNotificationPermissionGranted: Boolean) {
        interactor.useBiometrics(use)
        decideNextScreen(isNotificationPermissionGranted)
    }
}
