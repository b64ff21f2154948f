/*
 * Sets up a CreateEmailFragment for composing an email. It takes four workers from Koin and builds
 * a CreateEmailInteractor from them. It gets the fragment's view model and copies the navigation
 * arguments into the interactor: the previous email, the folder, the action type and the composing
 * flag. Then it gives the view model to the fragment and the interactor to the view model. Without
 * arguments, the interactor keeps its default fields.
 */
package asp.lockmail.scenes.email.createemail

import androidx.lifecycle.ViewModelProvider

import app.sync.AttachmentWorker
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.GroupsWorker

import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.scenes.email.CreateEmailInteractor

import app.compose.CreateEmailFragmentArgs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CreateEmailConfigurator : KoinComponent {

    fun configureFragment(fragment: CreateEmailFragment) {
        val emailsWorker: EmailsWorker by inject()
        val contactsWorker: ContactsWorker by inject()
        val groupsWorker: GroupsWorker by inject()
        val attachmentWorker: AttachmentWorker by inject()

        val interactor = CreateEmailInteractor(emailsWorker, contactsWorker, groupsWorker, attachmentWorker)
        // The view model comes from the fragment's ViewModelProvider, so it can outlive a
        // configuration change, while the interactor is new on every call.
        val viewModel = ViewModelProvider(fragment).get(CreateEmailViewModel::class.java)
        fragment.arguments?.let { args ->
            val previousEmail = CreateEmailFragmentArgs.fromBundle(args).previousEmail
            val actionType = CreateEmailFragmentArgs.fromBundle(args).emailActionType
            val folder = CreateEmailFragmentArgs.fromBundle(args).folder
            val isComposing = CreateEmailFragmentArgs.fromBundle(args).contactSyncAtStart
            interactor.composing = isComposing
            interactor.email = previousEmail
            interactor.folderPath = folder
            // A reply opened outside the inbox answers a sent email
            val autualEmailActionType = if (folder != "INBOX" && (actionType == EmailActionType.REPLY || actionType == EmailActionType.REPLYALL)) {
                EmailActionType.REPLY_TO_SENT
            } else actionType
            interactor.actionType = autualEmailActionType
        }

        fragment.setViewModel(viewModel)
        viewModel.interactor = interactor
    }
}
