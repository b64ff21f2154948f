/*
 * Builds the picker's collaborators for one fragment: a new interactor backed by the injected
 * contacts worker and given the group from the navigation args, a fragment-scoped view model, and
 * a helper that returns results.
 */
package asp.lockmail.scenes.settings.group.groupmemberpicker

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.core.scenes.settings.GroupMemberPickerInteractor
import app.groupmembers.GroupMemberPickerHelper
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync.ContactsWorker

object GroupMemberPickerConfigurator : KoinComponent {

    // Wires the interactor, view model and router into the fragment.
    fun configure(fragment: GroupMemberPickerFragment) {
        val contactsWorker: ContactsWorker by inject()
        val interactor = GroupMemberPickerInteractor(contactsWorker)
        // A retained view model is returned here, so each configure call gives it the fresh
        // interactor.
        val viewModel = ViewModelProvider(fragment).get(GroupMemberPickerViewModel::class.java)
        val router = GroupMemberPickerHelper()
        interactor.group = fragment.args.group
        viewModel.interactor = interactor
        fragment.viewModel = viewModel
        fragment.router = router
        // Held weakly so the helper does not keep the fragment alive.
        router.fragmentRef = WeakReference(fragment)
        router.dataStore = interactor
    }
}
