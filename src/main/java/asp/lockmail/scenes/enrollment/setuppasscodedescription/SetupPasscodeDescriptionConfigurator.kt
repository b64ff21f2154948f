/*
 * Wires SetupPasscodeDescriptionFragment to a fragment-scoped GarroViaDescriptionViewModel and a
 * GarroViaDescriptionNavigator. The view model gets a PasscodeDescriptionStep built on the
 * injected EnrollmentWorker, and both objects are then stored on the fragment, which must call
 * configure before using either.
 */
package asp.lockmail.scenes.enrollment.setuppasscodedescription

import androidx.lifecycle.ViewModelProvider
import app.enrollment.PasscodeDescriptionStep
import app.garrovia.GarroViaDescriptionNavigator
import app.garrovia.GarroViaDescriptionViewModel
import app.sync.EnrollmentWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object SetupPasscodeDescriptionConfigurator : KoinComponent {

    fun configure(viewController: SetupPasscodeDescriptionFragment) {
        // by inject() resolves lazily, so the worker is looked up from Koin only when
        // PasscodeDescriptionStep is built.
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(GarroViaDescriptionViewModel::class.java)
        val router = GarroViaDescriptionNavigator()

        viewModel.interactor = PasscodeDescriptionStep(enrollmentWorker)
        // The weak reference keeps the navigator from holding the fragment alive after it is
        // destroyed.
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
