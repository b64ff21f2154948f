package asp.lockmail.scenes.settings.diagnostics.bugreport

import androidx.lifecycle.ViewModelProvider
import app.sync.BugReportGateway
import asp.lockmail.core.scenes.settings.BugReportInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the bug report screen: a fresh interactor (one report draft) is handed to the
 * fragment-scoped view model.
 */
object BugReportConfigurator : KoinComponent {
    fun configureFragment(fragment: BugReportFragment) {
        val bugReportGateway: BugReportGateway by inject()

        val interactor = BugReportInteractor(bugReportGateway)
        val viewModel = ViewModelProvider(fragment).get(BugReportViewModel::class.java)

        fragment.viewModel = viewModel
        viewModel.interactor = interactor
    }
}
