/*
 * Gives the change PIN view model a new ChangePinInteractor over the settings worker from Koin;
 * because ViewModelProvider keeps the view model per fragment, a rebuilt fragment replaces its
 * interactor with a fresh one.
 */
package asp.lockmail.scenes.settings.changepin

import androidx.lifecycle.ViewModelProvider
import app.sync.SettingsWorker
import asp.lockmail.core.scenes.settings.ChangePinInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the change PIN screen: the view model gets a fresh interactor over the settings worker.
 */
object ChangePinConfigurator : KoinComponent {
    fun configureFragment(fragment: ChangePinFragment) {
        val settingsWorker: SettingsWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(ChangePinViewModel::class.java)
        viewModel.interactor = ChangePinInteractor(settingsWorker)

        fragment.viewModel = viewModel
    }
}
