/*
 * Builds the application settings view model for the fragment and gives it an interactor over the
 * emails worker, the settings worker and the sync interval read from preferences at the moment of
 * configuring. The three Koin lookups are lazy and resolve when the interactor is built. Called
 * from the fragment's onCreateView.
 */
package asp.lockmail.scenes.settings.application

import androidx.lifecycle.ViewModelProvider
import app.sync.EmailsWorker
import app.sync.SettingsWorker
import asp.lockmail.core.scenes.settings.ApplicationSettingsInteractor
import asp.lockmail.framework.preferences.LockmailPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the application settings screen: the interactor starts from the stored sync interval.
 */
object ApplicationSettingsConfigurator : KoinComponent {
    fun configureFragment(fragment: ApplicationSettingsFragment) {
        val emailsWorker: EmailsWorker by inject()
        val settingsWorker: SettingsWorker by inject()
        val preferences: LockmailPreferences by inject()

        val viewModel = ViewModelProvider(fragment).get(ApplicationSettingsViewModel::class.java)
        fragment.viewModel = viewModel
        viewModel.interactor = ApplicationSettingsInteractor(emailsWorker, settingsWorker, preferences.syncInterval)
    }
}
