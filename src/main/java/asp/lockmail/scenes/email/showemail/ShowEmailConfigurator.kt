/*
 * Wires the show-email scene: it builds an interactor from three Koin-injected workers and loads
 * it with the email and folder from the fragment's arguments. It then links the view model, the
 * fragment and the actions handler to each other. Since requireArguments throws when no arguments
 * are set, this must run after the fragment has them.
 */
package asp.lockmail.scenes.email.showemail

import androidx.lifecycle.ViewModelProvider

import asp.lockmail.core.scenes.email.ShowEmailInteractor

import app.ui.email.EmailActionsHandler
import app.ui.email.ShowEmailFragmentArgs

import app.sync.AttachmentWorker
import app.sync.BadgeWorker
import app.sync.EmailsWorker

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ShowEmailConfigurator : KoinComponent {
    fun configureFragment(fragment: ShowEmailFragment) {
        val dataStore by inject<EmailsWorker>()
        val gateway by inject<AttachmentWorker>()
        val router by inject<BadgeWorker>()
        val interactor = ShowEmailInteractor(dataStore, gateway, router)
        val routerGateway = EmailActionsHandler()

        // The provider returns the same view model for this fragment across configuration changes,
        // so each configure call overwrites its interactor.
        val viewModel = ViewModelProvider(fragment).get(ShowEmailViewModel::class.java)

        val args = ShowEmailFragmentArgs.fromBundle(fragment.requireArguments())

        interactor.emailItem = args.emailToShow
        interactor.folderPath = args.folder
        viewModel.interactor = interactor

        routerGateway.dataStore = interactor

        fragment.viewModel = viewModel
        fragment.router = routerGateway
        // A weak reference keeps the handler from holding the fragment alive.
        routerGateway.fragment = WeakReference(fragment)
    }
}
