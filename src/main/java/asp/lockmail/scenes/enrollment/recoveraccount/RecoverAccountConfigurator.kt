/*
 * Wires the recover-account scene. The fragment's view model gets an interactor built on the
 * enrollment and authentication workers. The presenter acting as router gets a weak reference to
 * the fragment, and both are set on the fragment. The weak reference keeps the router from holding
 * the fragment alive.
 */
package asp.lockmail.scenes.enrollment.recoveraccount

import androidx.lifecycle.ViewModelProvider
import app.recoveraccount.RecoverAccountPresenter
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.scenes.enrollment.RecoverAccountInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object RecoverAccountConfigurator : KoinComponent {

    fun configure(viewController: RecoverAccountFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(RecoverAccountViewModel::class.java)
        val router = RecoverAccountPresenter()

        viewModel.interactor = RecoverAccountInteractor(enrollmentWorker, authenticationWorker)
        router.fragment = WeakReference(viewController)

        viewController.viewModel = viewModel
        viewController.router = router
    }
}
