/*
 * Sets up a ListEmailsFragment. It builds a ListEmailsInteractor from four Koin workers and passes
 * it through a factory, so a newly created view model owns that interactor. It then reads the
 * interactor back from the view model, so the router and the folder go to the interactor actually
 * in use. The fragment receives the view model and a navigator that holds the interactor and a
 * weak reference to the fragment.
 */
package asp.lockmail.scenes.email.listemails

import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider

import app.emails.model.ListEmailsNavigator
import app.emails.model.ListEmailsViewModelFactory
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.scenes.email.ListEmailsInteractor

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ListEmailsConfigurator : KoinComponent {

    fun configureFragment(fragment: ListEmailsFragment) {
        // Dependencies
        val emailsWorker: EmailsWorker by inject()
        val contactsWorker: ContactsWorker by inject()
        val groupsWorker: GroupsWorker by inject()
        val outboxWorker: OutboxWorker by inject()

        val viewModelFactory = ListEmailsViewModelFactory(
            ListEmailsInteractor(emailsWorker, contactsWorker, groupsWorker, outboxWorker))
        // When the provider already holds a view model for this fragment, the factory is not used,
        // and the interactor built above is dropped.
        val viewModel = ViewModelProvider(fragment, viewModelFactory).get(ListEmailsViewModel::class.java)
        // The router and the folder go to the interactor the view model works with.
        val interactor = viewModel.interactor

        val router = ListEmailsNavigator().apply {
            setSelection(interactor)
            // Because the reference is weak, the navigator does not keep the fragment from being
            // collected.
            setFragment(WeakReference(fragment))
        }

        fragment.viewModel = viewModel
        fragment.router = router

        fragment.arguments?.let {
            // The safe cast gives null when the argument is missing or is not a Folder, and then
            // both folder fields keep their earlier values.
            val folder = it.getParcelable<Parcelable>("folder") as? Folder
            if (folder != null) {
                fragment.folder = folder
                interactor.currentFolder = folder
            }
        }
    }
}
