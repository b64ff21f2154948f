/*
 * Mediates between the picker fragment and the interactor, turning EmailAddress lists into
 * DisplayedEmailAddress rows sorted by display name. Each row's checked flag comes from the
 * interactor's selected mailboxes.
 */
package asp.lockmail.scenes.settings.group.groupmemberpicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.groupmembers.DisplayedEmailAddress
import app.livedata.SingleEventLiveData
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.scenes.settings.GroupMemberPickerInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupMemberPickerViewModel : ViewModel() {

    lateinit var interactor: GroupMemberPickerInteractor

    /**
     * Fed by both fetchContacts and search; whichever posts last is shown.
     */
    val contacts = SingleEventLiveData<List<DisplayedEmailAddress>>()
    val saved = SingleEventLiveData<Boolean>()

    fun search(expression: String) {
        val contacts = interactor.filterCandidates(expression)
        this.contacts.postValue(contacts.toContactItems())
    }

    private fun List<EmailAddress>.toContactItems(): List<DisplayedEmailAddress> {
        return map {
            DisplayedEmailAddress(
                it.displayName,
                it.mailbox,
                interactor.getSelectedMailboxes().contains(it.mailbox)
            )
        }.sortedBy { it.displayName }
    }

    fun save() {
        interactor.addSelectedMembersToGroup()
        // True is posted right after the add call, with no failure path.
        saved.postValue(true)
    }

    fun hasUnsavedChanges(): Boolean {
        return interactor.hasSelectedMembers()
    }

    fun setMemberSelected(mailbox: String, isChecked: Boolean) {
        interactor.setMemberSelected(mailbox, isChecked)
    }

    fun fetchContacts() {
        // The fetch runs off the main thread, so results go out through postValue.
        viewModelScope.launch(context = Dispatchers.IO) {
            val contacts = interactor.fetchContacts()
            this@GroupMemberPickerViewModel.contacts.postValue(contacts.toContactItems())
        }
    }

}
