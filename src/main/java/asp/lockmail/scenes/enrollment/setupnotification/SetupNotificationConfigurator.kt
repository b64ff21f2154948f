/*
 * Wires the notification setup screen. It gives the fragment-scoped view model an interactor built
 * on the injected EnrollmentWorker, and gives the fragment a navigator that holds it only weakly.
 */
package asp.lockmail.scenes.enrollment.setupnotification

import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.security2.EnrollmentSessionCheck
import app.setupnotification.SetupNotificationNavigator
import app.setupnotification.SetupNotificationViewModel
import app.sync.EnrollmentWorker
import java.lang.ref.WeakReference

object SetupNotificationConfigurator : KoinComponent {

    fun configure(viewController: SetupNotificationFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val interactor = EnrollmentSessionCheck(enrollmentWorker)
        // ViewModelProvider returns the same instance while the fragment's scope lives, so
        // repeated configure calls reassign that instance's interactor.
        val viewModel = ViewModelProvider(viewController).get(SetupNotificationViewModel::class.java)
        val router = SetupNotificationNavigator()

        viewModel.interactor = interactor
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }

}
