/*
 * Turns the group held by GroupDetailsInteractor into display data and publishes it through
 * single-event LiveData streams. Members are mapped to rows whose icon, colours and status text
 * come from their AddressBookItemFlag, then sorted by display name. Deleting, saving and
 * validating run in viewModelScope, and each posts its result only after the interactor call
 * returns. Switching to ShowGroup replaces the working group with a fresh copy of originalGroup,
 * which drops any unsaved edits.
 */
package asp.lockmail.scenes.settings.group.groupdetails

import app.alerts.AlertViewModel
import androidx.lifecycle.viewModelScope
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.GroupDetailsInteractor
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.core.scenes.settings.models.GroupNameValidationResult
import asp.lockmail.models.Alert
import app.groupmembers2.DisplayedEmailAddress
import app.groupmembers2.DisplayedGroup
import app.groupmembers2.EmptyViewInfo
import kotlin.comparisons.compareValues
import kotlinx.coroutines.launch
import app.livedata.SingleEventLiveData

class GroupDetailsViewModel : AlertViewModel() {

    val headerLiveData = SingleEventLiveData<DisplayedGroup>()
    val membersLiveData = SingleEventLiveData<List<DisplayedEmailAddress>>()
    val deletedLiveData = SingleEventLiveData<Boolean>()
    val savedLiveData = SingleEventLiveData<Boolean>()
    val validLiveData = SingleEventLiveData<Boolean>()
    val emptyViewLiveData = SingleEventLiveData<EmptyViewInfo>()

    /**
     * Set by GroupDetailsConfigurator; touching any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: GroupDetailsInteractor
    val groupName: String
        get() = interactor.getGroupName()

    /**
     * The deleted flag is checked first, so a member flagged both deleted and licensed still gets
     * the deleted icon. A member with neither flag falls through to the invalid icon.
     */
    private fun getMemberIcon(state: AddressBookItemFlag) =
        if (AddressBookItemFlag.addressBookItemFlagDeleted in state)
            LockMailApplication.context.getDrawable(R.drawable.ic_deleted_contact)
        else if (AddressBookItemFlag.addressBookItemFlagHasLicense in state)
            LockMailApplication.context.getDrawable(R.drawable.ic_email_contact_single)
        else
            LockMailApplication.context.getDrawable(R.drawable.ic_invalid_contact)

    private fun getMemberColor(state: AddressBookItemFlag) =
        if (AddressBookItemFlag.addressBookItemFlagDeleted in state)
            LockMailApplication.context.getColor(R.color.GroupDetailsDeletedMemberColor)
        else if (AddressBookItemFlag.addressBookItemFlagHasLicense in state)
            LockMailApplication.context.getColor(R.color.GroupDetailsMemberIconColor)
        else
            LockMailApplication.context.getColor(R.color.GroupDetailsInactiveMemberColor)

    /**
     * Licensed, non-deleted members get null, meaning no status line at all; the other two cases
     * get explanatory text.
     */
    private fun getMemberStatusText(state: AddressBookItemFlag) =
        if (AddressBookItemFlag.addressBookItemFlagDeleted in state)
            LockMailApplication.context.getString(R.string.group_details_deleted_member)
        else if (AddressBookItemFlag.addressBookItemFlagHasLicense in state)
            null
        else
            LockMailApplication.context.getString(R.string.group_details_inactive_member)

    /**
     * Uses the same precedence as getMemberColor, and shares the deleted and inactive colours with
     * it, so icon and text match for those states.
     */
    private fun getMemberTextColor(state: AddressBookItemFlag) =
        if (AddressBookItemFlag.addressBookItemFlagDeleted in state)
            LockMailApplication.context.getColor(R.color.GroupDetailsDeletedMemberColor)
        else if (AddressBookItemFlag.addressBookItemFlagHasLicense in state)
            LockMailApplication.context.getColor(R.color.GroupDetailsNormalTextColor)
        else
            LockMailApplication.context.getColor(R.color.GroupDetailsInactiveMemberColor)

    // Title and description are only filled in when the member list is empty.
    private fun updateEmptyView(isEmpty: Boolean) {

        // Text is chosen only when the list is empty. The create-group prompt appears only when
        // the whole group has no members; otherwise the generic text is used. For example,
        // filtering a three-member group by "xyz" with no matches gives the generic text.
        val title: String? = if (!isEmpty) {
            null
        } else if (interactor.viewType == GroupDetailsViewType.CreateGroup && interactor.group.members.isEmpty()) {
            LockMailApplication.context.getString(R.string.group_details_empty_view_title)
        } else {
            LockMailApplication.context.getString(R.string.group_members_empty_view_title_text)
        }
        val description: String? = if (!isEmpty) {
            null
        } else if (interactor.viewType == GroupDetailsViewType.CreateGroup && interactor.group.members.isEmpty()) {
            LockMailApplication.context.getString(R.string.group_details_empty_view_desc)
        } else {
            LockMailApplication.context.getString(R.string.group_members_empty_view_description_text)
        }
        // postValue hands the value to the main thread, so this can be called from any thread.
        emptyViewLiveData.postValue(
            EmptyViewInfo(
                isEmpty,
                title,
                description
            )
        )
    }

    /**
     * Header and empty state are both built from the full, unfiltered member list.
     */
    fun loadGroup() {
        val title = interactor.group.displayName
        val members = mapMembers(interactor.group.members)
        val header = DisplayedGroup(name = title, emails = members)
        headerLiveData.postValue(header)
        updateEmptyView(members.isEmpty())
    }

    private fun mapMembers(members: List<EmailAddress>): List<DisplayedEmailAddress> {
        // Read once, so every row in one mapping gets the same removable value.
        val canEdit: Boolean = interactor.canEdit()
        return members
            .map { member ->
                DisplayedEmailAddress(
                    displayName = member.displayName,
                    mailbox = member.mailbox,
                    removable = canEdit,
                    icon = getMemberIcon(member.state),
                    statusMessage = getMemberStatusText(member.state),
                    iconColor = getMemberColor(member.state),
                    textColor = getMemberTextColor(member.state)
                )
            }
            .sortedWith(NameComparator())
    }

    /**
     * Only the first member whose mailbox matches is removed; an unknown mailbox does nothing. The
     * list returned by removeMember is remapped and posted on membersLiveData, not on
     * headerLiveData.
     */
    fun selectMember(mailbox: String) {
        interactor.group.members.firstOrNull { it.mailbox == mailbox }?.let {
            val updatedGroupMembers = mapMembers(interactor.removeMember(it))
            membersLiveData.postValue(updatedGroupMembers)
        }
    }

    /**
     * Filtered rows go to membersLiveData, and the empty state follows the filtered result rather
     * than the whole group.
     */
    fun filterMembers(expression: String) {
        val members = interactor.filterMembers(expression)
        val mapped = mapMembers(members)
        membersLiveData.postValue(mapped)
        updateEmptyView(members.isEmpty())
    }

    /**
     * For other view types the current working group, edits included, is kept. In every case the
     * screen is then redrawn through loadGroup.
     */
    fun setViewType(viewType: GroupDetailsViewType) {
        interactor.viewType = viewType
        if(viewType == GroupDetailsViewType.ShowGroup)
            interactor.group = interactor.originalGroup.copy()
        loadGroup()
    }

    fun hasUnsavedChanges() = interactor.hasUnsavedChanges()

    /**
     * deletedLiveData receives true only after interactor.deleteGroup finishes; if that call
     * throws, nothing is posted.
     */
    fun deleteGroup() {
        viewModelScope.launch {
            interactor.deleteGroup()
            deletedLiveData.postValue(true)
        }
    }

    /**
     * Renames without validating; callers use validateName or validateGroup to check the name.
     */
    fun setGroupName(groupName: String) {
        interactor.renameGroup(groupName)
    }

    fun saveGroup() {
        viewModelScope.launch {
            interactor.saveGroup()
            savedLiveData.postValue(true)
        }
    }

    /**
     * Stores a copy, so later changes the caller makes to its own Group instance are not seen
     * here.
     */
    fun updateGroup(group: Group) {
        interactor.group = group.copy()
    }

    fun validateName(groupName: String): GroupNameValidationResult = interactor.isValidRenamed(groupName)

    /**
     * Every result other than Ok produces an alert, and validLiveData is true only for Ok. Both
     * are posted from the same coroutine, with the alert first.
     */
    fun validateGroup() {
        viewModelScope.launch {
            val validationResult = interactor.validateGroup()
            val alert = buildValidationAlert(validationResult)
            if (alert != null)
                alerts.postValue(alert)

            validLiveData.postValue(validationResult == GroupNameValidationResult.Ok)
        }
    }

    class NameComparator : Comparator<DisplayedEmailAddress> {

        /**
         * For String names the ordering is case-sensitive, so "Zoe" sorts before "adam" because
         * uppercase letters come first.
         */
        override fun compare(a: DisplayedEmailAddress, b: DisplayedEmailAddress): Int = compareValues(a.displayName, b.displayName)

    }

    /**
     * Because the when is used as an expression with no else branch, any new
     * GroupNameValidationResult value must get a branch here or the code will not compile. All
     * error branches share the input-error title and differ only in the description.
     */
    private fun buildValidationAlert(it: GroupNameValidationResult): Alert? = when (it) {

        GroupNameValidationResult.Ok -> {
            null
        }

        GroupNameValidationResult.InvalidName -> {
            Alert(
                LockMailApplication.context.getString(R.string.global_alert_input_error_title_text),
                LockMailApplication.context.getString(R.string.global_alert_invalid_group_name_description_text)
            )
        }

        GroupNameValidationResult.EmptyName -> {
            Alert(
                LockMailApplication.context.getString(R.string.global_alert_input_error_title_text),
                LockMailApplication.context.getString(R.string.global_alert_empty_group_name_error_description_text)
            )
        }
        GroupNameValidationResult.EmptyMemberList -> {
            Alert(
                LockMailApplication.context.getString(R.string.global_alert_input_error_title_text),
                LockMailApplication.context.getString(R.string.global_alert_empty_group_member_list_error_description_text)
            )
        }

        GroupNameValidationResult.GroupAlreadyExistsWithThisName -> {
            Alert(
                LockMailApplication.context.getString(R.string.global_alert_input_error_title_text),
                LockMailApplication.context.getString(R.string.global_alert_group_already_exists_with_this_name_error_description_text)
            )
        }

    }
}
