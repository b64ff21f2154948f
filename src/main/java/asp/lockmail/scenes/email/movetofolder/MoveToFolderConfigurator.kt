/*
 * Builds the move-to-folder view model for a fragment. The interactor takes the source folder path
 * and the uids from the fragment's arguments. The view model comes from a Factory, so it can
 * receive the interactor in its constructor.
 */
package asp.lockmail.scenes.email.movetofolder

import androidx.lifecycle.ViewModelProvider
import app.sync.EmailsWorker
import asp.lockmail.core.scenes.folders.EmailMoveToFolderInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MoveToFolderConfigurator : KoinComponent {

    /** The mails to move come as the arguments "folder" (the path they are in) and "uids". */
    fun configureFragment(fragment: MoveToFolderFragment) {
        val emailsWorker: EmailsWorker by inject()
        val interactor = EmailMoveToFolderInteractor(emailsWorker).apply {
            parentFolderPath = fragment.arguments?.getString("folder")
            // Missing arguments leave both properties null.
            emailIds = fragment.arguments?.getLongArray("uids")?.toList()
        }
        fragment.viewModel = ViewModelProvider(fragment, MoveToFolderViewModel.Factory(interactor))
            .get(MoveToFolderViewModel::class.java)
    }
}
