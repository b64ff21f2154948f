/*
 * Wires a SignaturesFragment to its collaborators. The view model comes from a provider scoped to
 * the fragment and gets a SignatureSettingsGateway around the injected SettingsWorker. A new
 * navigator holds the fragment only through a WeakReference, so it does not keep the fragment
 * alive.
 */
package asp.lockmail.scenes.settings.signatures

import androidx.lifecycle.ViewModelProvider
import app.datastore.SignatureSettingsGateway
import app.signatures.SignaturesNavigator
import app.signatures.SignaturesViewModel
import app.sync.SettingsWorker
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SignaturesConfigurator : KoinComponent {
    fun configureFragment(fragment: SignaturesFragment) {
        val interactor: SettingsWorker by inject()

        val viewModelProvider = ViewModelProvider(fragment)
        val viewModel = viewModelProvider.get(SignaturesViewModel::class.java)
        val navigator = SignaturesNavigator()

        fragment.viewModel = viewModel
        fragment.router = navigator

        viewModel.interactor = SignatureSettingsGateway(interactor)
        navigator.fragment = WeakReference(fragment)
    }
}
