/*
 * Asks the interactor for the next setup route based on the notification permission and posts it
 * as a one-off message, or posts nothing if there is no interactor or no route.
 */
package app.setup.flow

import app.enrollment.GarroViaStep
import app.livedata.SingleEventLiveData
import app.passcode2.PasscodeViewModel

class PermissionMessageViewModel : PasscodeViewModel() {

    override var interactor : GarroViaStep? = null

    val message = SingleEventLiveData<String?>()

    fun postPermissionMessage(isNotificationPermissionGranted : Boolean) {
        interactor?.nextSetupRoute(isNotificationPermissionGranted)?.also { message.postValue(it) }
    }

}
