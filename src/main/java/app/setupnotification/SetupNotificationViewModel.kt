package app.setupnotification

import androidx.lifecycle.ViewModel
import app.core.getStringResource
import app.livedata.SingleEventLiveData
import app.security2.EnrollmentSessionCheck
import asp.lockmail.R
import asp.lockmail.models.Alert
import asp.lockmail.scenes.enrollment.setupnotification.SetupNotification.NextScreen

/**
 * After the notification permission is granted: the recovery code when biometrics are in use,
 * else thank you (as the touch ID step decides).
 */
class SetupNotificationViewModel : ViewModel() {
    lateinit var interactor: EnrollmentSessionCheck

    val nextScreen = SingleEventLiveData<NextScreen>()

    fun decideNextScreen() {
        nextScreen.postValue(if (interactor.isBiometricsInUse()) NextScreen.RecoveryCode else NextScreen.ThankYou)
    }

    fun createPermissionAlert(): Alert = Alert(
        getStringResource(R.string.setup_notification_permission_alert_title_text),
        getStringResource(R.string.setup_notification_permission_alert_description_text),
    )
}
