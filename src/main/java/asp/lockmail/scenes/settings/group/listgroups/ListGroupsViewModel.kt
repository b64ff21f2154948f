package asp.lockmail.scenes.settings.group.listgroups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.groups.ui.DisplayedGroup
import app.livedata.SingleEventLiveData
import asp.lockmail.core.scenes.settings.ListGroupsInteractor
import kotlinx.coroutines.launch

/**
 * Loads the groups for the list; the interactor must be set before any method here is called.
 */
class ListGroupsViewModel : ViewModel() {

    lateinit var interactor: ListGroupsInteractor

    val groups = SingleEventLiveData<List<DisplayedGroup>>()

    fun fetchGroups() {
        viewModelScope.launch {
            val groups = interactor.fetchGroups()
            this@ListGroupsViewModel.groups.postValue(
                groups.map { DisplayedGroup(it.groupId, it.displayName, it.displayName) }
            )
        }
    }

    /**
     * True when the group was found among the fetched ones and is now the selected group.
     */
    fun selectGroup(groupId: Int?): Boolean = interactor.selectGroup(groupId)
}
