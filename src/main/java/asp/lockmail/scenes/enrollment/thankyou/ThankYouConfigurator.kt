/*
 * Gives ThankYouFragment a fragment-scoped ThankYouViewModel whose ThankYouInteractor is built on
 * the injected authentication and enrollment workers. No navigator is made here, because the
 * fragment leaves the flow itself once activation succeeds.
 */
package asp.lockmail.scenes.enrollment.thankyou

import androidx.lifecycle.ViewModelProvider
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.scenes.enrollment.ThankYouInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ThankYouConfigurator : KoinComponent {

    fun configure(viewController: ThankYouFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(ThankYouViewModel::class.java)

        viewModel.interactor = ThankYouInteractor(authenticationWorker, enrollmentWorker)
        viewController.viewModel = viewModel
    }
}
