package asp.lockmail.scenes.settings.preferences

import androidx.lifecycle.ViewModelProvider
import app.datastore.SettingsPreferenceLoader
import app.sync.AuthenticationWorker
import app.sync.SettingsWorker
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the settings menu: view model and navigator are created and injected into the fragment.
 */
object PreferencesConfigurator : KoinComponent {
    fun configureFragment(fragment: PreferencesFragment) {
        val settingsWorker: SettingsWorker by inject()
        val authenticationWorker: AuthenticationWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(PreferencesViewModel::class.java)
        val router = PreferencesNavigator()

        fragment.viewModel = viewModel
        fragment.router = router

        viewModel.interactor = SettingsPreferenceLoader(settingsWorker, authenticationWorker)
        // Weak reference so the navigator does not keep a destroyed fragment alive.
        router.fragment = WeakReference(fragment)
    }
}
