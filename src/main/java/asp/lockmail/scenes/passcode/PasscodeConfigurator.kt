/*
 * Wires a passcode fragment to its view model, an interactor built on an injected
 * AuthenticationWorker, and a navigator. The navigator uses the interactor as its host and reaches
 * the fragment weakly. This must run before the fragment uses its router or view model.
 */
package asp.lockmail.scenes.passcode

import androidx.lifecycle.ViewModelProvider
import app.sync.AuthenticationWorker
import asp.lockmail.core.scenes.passcode.PasscodeInteractor
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import app.passcode.nav.PasscodeNavigator
import di.KoinProvider
import org.koin.core.component.inject
import java.lang.ref.WeakReference

object PasscodeConfigurator: KoinProvider {

    fun configureFragment(fragment: PasscodeFragment, authenticationReason: AuthenticationReason) {
        // Navigator
        val navigator = PasscodeNavigator()
        // ViewModel
        val viewModel = ViewModelProvider(fragment).get(PasscodeViewModel::class.java)
        // Interactor
        val dependency: AuthenticationWorker by inject()
        val interactor = PasscodeInteractor(dependency)
        interactor.authenticationReason = authenticationReason
        // The view model is scoped to the fragment, so each call replaces its interactor.
        viewModel.interactor = interactor
        navigator.host = interactor
        // The weak reference keeps the navigator from holding the fragment alive.
        navigator.fragmentRef = WeakReference(fragment)
        fragment.router = navigator
        fragment.viewModel = viewModel
    }
}
