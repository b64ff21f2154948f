/*
 * Gets the fragment's view model and gives it a RecoveryCodeValidator on the injected enrollment
 * worker. It is called from onCreateView, so a recreated view reuses the same view model but gives
 * it a new validator.
 */
package asp.lockmail.scenes.enrollment.recoverycode

import androidx.lifecycle.ViewModelProvider
import app.enrollment.RecoveryCodeValidator
import app.sync.EnrollmentWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CheckRecoveryCodeConfigurator : KoinComponent {

    fun configure(viewController: CheckRecoveryCodeFragment) {
        val enrollmentWorker: EnrollmentWorker by inject()
        val viewModel = ViewModelProvider(viewController).get(CheckRecoveryCodeViewModel::class.java)

        viewModel.interactor = RecoveryCodeValidator(enrollmentWorker)
        viewController.viewModel = viewModel
    }
}
