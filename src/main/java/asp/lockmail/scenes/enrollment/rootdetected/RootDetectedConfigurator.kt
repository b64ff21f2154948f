/*
 * Wires the root-detected screen. Each call builds a new interactor around the injected
 * EnrollmentWorker and a new navigator, then fetches the fragment-scoped view model and assigns
 * all of them to the fragment. The navigator holds the fragment only through a weak reference, so
 * it does not keep the fragment alive.
 */
package asp.lockmail.scenes.enrollment.rootdetected

import androidx.lifecycle.ViewModelProvider
import app.enrollment.DormeRixSetter
import app.navigation.rootdetected.RootDetectedNavigator
import app.navigation.rootdetected.RootDetectedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync.EnrollmentWorker
import java.lang.ref.WeakReference

object RootDetectedConfigurator: KoinComponent {

    fun configure(viewController: RootDetectedFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val interactor = DormeRixSetter(enrollmentWorker)
        val router = RootDetectedNavigator()
        val viewModel = ViewModelProvider(viewController).get(RootDetectedViewModel::class.java)

        router.fragment = WeakReference(viewController)
        viewModel.interactor = interactor

        viewController.router = router
        viewController.viewModel = viewModel
    }

}
