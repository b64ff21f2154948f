/*
 * Wires SignInFragment to a fragment-scoped SignInViewModel and a SignInNavigator. The view
 * model's SignInInteractor is built on the injected workers, the navigator holds the fragment
 * weakly, and both are then set on the fragment.
 */
package asp.lockmail.scenes.enrollment.signin

import androidx.lifecycle.ViewModelProvider
import app.signin.state.SignInNavigator
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.scenes.enrollment.SignInInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object SignInConfigurator : KoinComponent {

    fun configure(viewController: SignInFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(SignInViewModel::class.java)
        val router = SignInNavigator()

        // SignInInteractor takes the authentication worker first and the enrollment worker second.
        viewModel.interactor = SignInInteractor(authenticationWorker, enrollmentWorker)
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
