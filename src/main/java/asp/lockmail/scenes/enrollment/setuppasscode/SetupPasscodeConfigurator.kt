/*
 * Wires the passcode setup scene with the shared permission-message view model and a
 * GarroViaNavigator. The view model's interactor is a GarroViaStep built on the enrollment worker
 * and on whether the device can use biometrics, which is read once here. The navigator holds only
 * a weak reference to the fragment.
 */
package asp.lockmail.scenes.enrollment.setuppasscode

import androidx.lifecycle.ViewModelProvider
import app.core.BiometricSupport
import app.enrollment.GarroViaStep
import app.setup.flow.GarroViaNavigator
import app.setup.flow.PermissionMessageViewModel
import app.sync.EnrollmentWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object SetupPasscodeConfigurator : KoinComponent {

    fun configure(viewController: SetupPasscodeFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(PermissionMessageViewModel::class.java)
        val router = GarroViaNavigator()

        viewModel.interactor = GarroViaStep(enrollmentWorker, BiometricSupport.checks.canUseBiometric())
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
