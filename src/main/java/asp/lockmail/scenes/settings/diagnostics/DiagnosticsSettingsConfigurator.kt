/*
 * Builds the diagnostics screen's collaborators and hands them to the fragment: the shared
 * diagnostics view model, kept per fragment by ViewModelProvider, a bug report launcher, and a
 * logging settings gateway over the settings worker from Koin. Called from the fragment's
 * onCreateView, before onResume loads the values.
 */
package asp.lockmail.scenes.settings.diagnostics

import androidx.lifecycle.ViewModelProvider
import app.datastore.LoggingSettingsGateway
import app.diagnostics2.BugReportLauncher
import app.diagnostics2.DiagnosticsViewModel
import app.sync.SettingsWorker
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the diagnostics screen: view model and bug report launcher are created and injected into
 * the fragment.
 */
object DiagnosticsSettingsConfigurator : KoinComponent {
    fun configureFragment(fragment: DiagnosticsSettingsFragment) {
        val settingsWorker: SettingsWorker by inject()

        val viewModel = ViewModelProvider(fragment).get(DiagnosticsViewModel::class.java)
        val router = BugReportLauncher()

        fragment.viewModel = viewModel
        fragment.router = router

        viewModel.interactor = LoggingSettingsGateway(settingsWorker)
        // Weak reference so the launcher does not keep a destroyed fragment alive.
        router.fragment = WeakReference(fragment)
    }
}
