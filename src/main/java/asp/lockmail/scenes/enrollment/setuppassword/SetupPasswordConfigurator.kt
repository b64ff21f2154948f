/*
 * Wires SetupPasswordFragment to a fragment-scoped SetupPasswordViewModel and a
 * SetupPasswordNavigator. The view model's interactor is built on the injected enrollment and
 * authentication workers, the navigator holds the fragment weakly, and both are then set on the
 * fragment.
 */
package asp.lockmail.scenes.enrollment.setuppassword

import androidx.lifecycle.ViewModelProvider
import app.setuppassword.SetupPasswordNavigator
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.scenes.enrollment.SetupPasswordInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object SetupPasswordConfigurator : KoinComponent {

    fun configure(viewController: SetupPasswordFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(SetupPasswordViewModel::class.java)
        val router = SetupPasswordNavigator()

        // SetupPasswordInteractor takes the enrollment worker first and the authentication worker
        // second, the reverse of the order SignInInteractor uses.
        viewModel.interactor = SetupPasswordInteractor(enrollmentWorker, authenticationWorker)
        router.setFragmentRef(WeakReference(viewController))

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
