/*
 * Builds the EULA screen's collaborators: an EulaHandler around the injected AuthenticationWorker
 * goes into the fragment-scoped view model, and a ShowEulaController holding the fragment weakly
 * becomes its router.
 */
package asp.lockmail.scenes.common.showeula

import androidx.lifecycle.ViewModelProvider
import di.KoinProvider
import org.koin.core.component.inject
import app.eula.ShowEulaController
import java.lang.ref.WeakReference
import app.security2.EulaHandler
import app.sync.AuthenticationWorker

object ShowEulaConfigurator : KoinProvider {

    fun configure(fragment: ShowEulaFragment) {
        val authenticationWorker: AuthenticationWorker by inject()
        val interactor = EulaHandler(authenticationWorker)
        val presenter = ShowEulaController()
        // The view model can outlive the fragment, so each configure call replaces its interactor.
        val viewModel = ViewModelProvider(fragment).get(ShowEulaViewModel::class.java)
            .apply { this.interactor = interactor }

        presenter.fragment = WeakReference(fragment)
        fragment.router = presenter
        fragment.viewModel = viewModel
    }
}
