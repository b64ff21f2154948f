package asp.lockmail.scenes.settings.group.listgroups

import androidx.lifecycle.ViewModelProvider
import app.groups.ui.ListGroupsNavigator
import app.sync.ContactsWorker
import app.sync.GroupsWorker
import asp.lockmail.core.scenes.settings.ListGroupsInteractor
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wires the groups list: one interactor serves the view model and, as the group details
 * provider, the navigator.
 */
object ListGroupsConfigurator : KoinComponent {

    fun configureFragment(fragment: ListGroupsFragment) {
        val groupsWorker: GroupsWorker by inject()
        val contactsWorker: ContactsWorker by inject()
        val interactor = ListGroupsInteractor(groupsWorker, contactsWorker)
        val viewModel = ViewModelProvider(fragment).get(ListGroupsViewModel::class.java)
        val router = ListGroupsNavigator()

        viewModel.interactor = interactor
        // Held weakly so the navigator does not keep the fragment alive after it is destroyed.
        router.fragment = WeakReference(fragment)
        router.dataStore = interactor
        fragment.viewModel = viewModel
        fragment.router = router
    }
}
