/*
 * Builds the about screen's collaborators and hands them to the fragment: the view model, kept per
 * fragment by ViewModelProvider so the same instance comes back after the view is rebuilt, a link
 * opener, and a details fetcher over the settings worker resolved from Koin. Called from the
 * fragment's onCreateView.
 */
package asp.lockmail.scenes.settings.about

import about.AboutLinkOpener
import androidx.lifecycle.ViewModelProvider
import app.datastore.AboutDetailsFetcher
import app.sync.SettingsWorker
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the about screen: view model and link opener are created and injected into the fragment.
 */
object AboutConfigurator : KoinComponent {
    fun configureFragment(fragment: AboutFragment) {
        val settingsWorker: SettingsWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(AboutViewModel::class.java)
        val router = AboutLinkOpener()

        fragment.viewModel = viewModel
        fragment.router = router

        viewModel.interactor = AboutDetailsFetcher(settingsWorker)
        // Weak reference so the opener does not keep a destroyed fragment alive.
        router.fragment = WeakReference(fragment)
    }
}
