/*
 * Builds and wires the collaborators for a group-details screen. It injects a GroupsWorker through
 * Koin and wraps it in a GroupDetailsInteractor, which serves as the data store for both the view
 * model and the navigator. It then seeds that interactor from the fragment's navigation arguments
 * and hands the view model and navigator to the fragment.
 */
package asp.lockmail.scenes.settings.group.groupdetails

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.core.scenes.settings.GroupDetailsInteractor
import app.groupmembers2.GroupDetailsNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync.GroupsWorker
import java.lang.ref.WeakReference

object GroupDetailsConfigurator : KoinComponent {

    fun configureFragment(fragment: GroupDetailsFragment) {

        val groupsStore: GroupsWorker by this.inject()
        val router = GroupDetailsNavigator()
        val dataStore = GroupDetailsInteractor(groupsStore)
        val viewModel =
            ViewModelProvider(fragment).get(GroupDetailsViewModel::class.java)
        // Two separate copy() calls keep group and originalGroup as distinct objects, so edits to
        // group can later be compared against, or reset from, originalGroup.
        dataStore.group = fragment.navArgs.group.copy()
        dataStore.originalGroup = fragment.navArgs.group.copy()
        dataStore.groupInfos = fragment.navArgs.groupsInfo

        viewModel.interactor = dataStore
        router.fragment = WeakReference(fragment)
        router.dataStore = dataStore
        fragment.viewModel = viewModel
        fragment.router = router
        // Called last, once the fragment already holds its viewModel and router.
        fragment.setViewType(fragment.navArgs.viewType)
    }
}
