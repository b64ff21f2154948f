/*
 * Wires the recovery-code scene. The view model gets an interactor on the authentication and
 * enrollment workers, and the navigator gets a weak reference to the fragment; both go onto the
 * fragment. It is called from onCreateView, so each new view gets a fresh interactor and navigator
 * while the view model survives.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import androidx.lifecycle.ViewModelProvider
import app.recovery.RecoveryCodeNavigator
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.scenes.enrollment.RecoveryCodeInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object RecoveryCodeConfigurator : KoinComponent {

    fun configure(viewController: RecoveryCodeFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(RecoveryCodeViewModel::class.java)
        val router = RecoveryCodeNavigator()

        viewModel.interactor = RecoveryCodeInteractor(authenticationWorker, enrollmentWorker)
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
