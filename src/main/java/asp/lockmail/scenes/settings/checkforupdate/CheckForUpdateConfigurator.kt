/*
 * Gives the check for update view model a gateway over the update worker from Koin; the view model
 * comes from the fragment's ViewModelProvider, so the same instance is reused when the fragment
 * view is rebuilt.
 */
package asp.lockmail.scenes.settings.checkforupdate

import androidx.lifecycle.ViewModelProvider
import app.datastore.CheckForUpdateGateway
import app.sync.CheckForUpdateWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the check for update screen: the view model reads the update state through the gateway.
 */
object CheckForUpdateConfigurator : KoinComponent {
    fun configureFragment(fragment: CheckForUpdateFragment) {
        val checkForUpdateWorker: CheckForUpdateWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(CheckForUpdateViewModel::class.java)
        viewModel.interactor = CheckForUpdateGateway(checkForUpdateWorker)

        fragment.viewModel = viewModel
    }
}
