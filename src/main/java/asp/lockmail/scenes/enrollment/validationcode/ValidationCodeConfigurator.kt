/*
 * Gives ValidationCodeFragment a fragment-scoped ValidationCodeViewModel whose VerifyCodeStep is
 * built on the injected workers. There is no navigator; the fragment navigates through its
 * NavController.
 */
package asp.lockmail.scenes.enrollment.validationcode

import androidx.lifecycle.ViewModelProvider
import app.enrollment.VerifyCodeStep
import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ValidationCodeConfigurator : KoinComponent {

    fun configure(viewController: ValidationCodeFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(ValidationCodeViewModel::class.java)

        // VerifyCodeStep takes the authentication worker first and the enrollment worker second.
        viewModel.interactor = VerifyCodeStep(authenticationWorker, enrollmentWorker)
        viewController.viewModel = viewModel
    }
}
