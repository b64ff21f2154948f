/*
 * Shows one group's member addresses and lets the user view, edit or create a group, switching
 * among three modes held in viewType. Each mode change recomputes the options menu, toggles the
 * add button and clears the search text. User actions (search, member removal, renaming, save,
 * delete) go to the view model, whose LiveData results come back through setupObservers to
 * handlers that refresh the list, title and empty view or navigate away. Saving runs in a fixed
 * order: save action, confirm dialog, validateGroup, validLiveData true, saveGroup, then
 * savedLiveData, which shows a toast and leaves or returns to ShowGroup. canSave follows whether
 * the shown member list is non-empty and gates the save action.
 */
package asp.lockmail.scenes.settings.group.groupdetails

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.groupmembers2.DisplayedEmailAddress
import app.groupmembers2.DisplayedGroup
import app.groupmembers2.EmptyViewInfo
import app.groupmembers2.GroupDetailsFragmentArgs
import app.groupmembers2.GroupDetailsNavigator
import app.groupmembers2.GroupMemberAdapter
import app.livedata.Refreshable
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.core.scenes.settings.models.GroupNameValidationResult
import asp.lockmail.databinding.FragmentGroupDetailsBinding
import asp.lockmail.extensions.listenFragmentResult
import asp.lockmail.extensions.setActionBarBackButton
import asp.lockmail.extensions.setActionBarDescription
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.setSoftInputAdjustResize
import asp.lockmail.extensions.showAlert
import asp.lockmail.extensions.showConfirm
import asp.lockmail.extensions.showEditTextAlert
import asp.lockmail.extensions.showToast
import asp.lockmail.models.Confirm
import menuitems.applyVisibility

/**
 * As GroupMemberAdapter.Listener it receives row actions through onRemove; as Refreshable its
 * refresh is routed to the same logic as a back press.
 */
class GroupDetailsFragment: ObserverFragment(), GroupMemberAdapter.Listener, Refreshable {
    
    interface OnGroupDetailsFragmentListener

    companion object

    val navArgs by navArgs<GroupDetailsFragmentArgs>()
    lateinit var listener: OnGroupDetailsFragmentListener
    private lateinit var adapter: GroupMemberAdapter
    /**
     * viewModel and router are used from onResume and the view callbacks onward, so they must be
     * assigned by then; onCreate hands this fragment to GroupDetailsConfigurator.configureFragment
     * before those callbacks run.
     */
    lateinit var viewModel: GroupDetailsViewModel
    lateinit var router: GroupDetailsNavigator
    private lateinit var binding: FragmentGroupDetailsBinding
    /**
     * Starts in ShowGroup; menu visibility, the add button, dialog texts and what save and back do
     * all depend on this value.
     */
    private var viewType: GroupDetailsViewType = GroupDetailsViewType.ShowGroup
    /**
     * Stays null until a member list is first shown; only true counts as savable, so null and
     * false both dim the save icon and make the save action return false.
     */
    private var canSave: Boolean? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host activity that does not implement the listener interface fails here at attach
            // time, with the cast error rethrown with a clearer message.
            listener = activity as OnGroupDetailsFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                requireActivity().toString() + " must implement GroupDetailsFragmentListener"
            )
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GroupDetailsConfigurator.configureFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Methods that may run before this assignment (clearSearchText, updateFabVisibility) check
        // isInitialized first; the list and empty-view methods assume the binding exists.
        binding = FragmentGroupDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Rebuilt whenever setViewType or updateCanSave invalidates the menu: ShowGroup shows delete
     * and edit-group; CreateGroup and EditGroup show save and edit-name instead.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit_or_create_group_app_bar_menu, menu)
        menu.findItem(R.id.action_editOrCreateGroup_delete).apply {
            isVisible = when (viewType) {
                GroupDetailsViewType.CreateGroup -> false
                GroupDetailsViewType.ShowGroup -> true
                GroupDetailsViewType.EditGroup -> false
            }
            applyVisibility(isVisible)
        }
        menu.findItem(R.id.action_editOrCreateGroup_save).apply {
            isVisible = when (viewType) {
                GroupDetailsViewType.CreateGroup -> true
                GroupDetailsViewType.ShowGroup -> false
                GroupDetailsViewType.EditGroup -> true
            }
            applyVisibility(isVisible)
            // The save icon stays visible and clickable but is drawn at full alpha 0xFF only when
            // canSave is true, otherwise at 0x7F, about half opacity.
            icon?.alpha = if (canSave == true) 0xFF else 0x7F
        }
        menu.findItem(R.id.action_editOrCreateGroup_editName).apply {
            isVisible = when (viewType) {
                GroupDetailsViewType.CreateGroup -> true
                GroupDetailsViewType.ShowGroup -> false
                GroupDetailsViewType.EditGroup -> true
            }
            applyVisibility(isVisible)
        }
        menu.findItem(R.id.action_editOrCreateGroup_editGroup).apply {
            isVisible = when (viewType) {
                GroupDetailsViewType.CreateGroup -> false
                GroupDetailsViewType.ShowGroup -> true
                GroupDetailsViewType.EditGroup -> false
            }
            applyVisibility(isVisible)
        }
        setActionBarBackButton(hasBackButton = true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While progress blocks interaction, every item is consumed without acting on it.
        if (ProgressUtils.isInteractionBlocked(this)) {
            return true
        }
        return when (item.itemId) {
            R.id.action_editOrCreateGroup_delete -> {
                displayDeleteGroupConfirmation()
                return true
            }
            R.id.action_editOrCreateGroup_editGroup -> {
                setViewType(GroupDetailsViewType.EditGroup)
                return true
            }
            R.id.action_editOrCreateGroup_editName -> {
                displayEditGroupNameDialog()
                return true
            }
            R.id.action_editOrCreateGroup_save -> {
                // For example, with members shown and changes pending a confirm dialog opens; with
                // no changes, create mode leaves the screen and edit mode drops back to ShowGroup.
                if (canSave == true) {
                    if (viewModel.hasUnsavedChanges()) {
                        displaySaveGroupConfirmation()
                    } else if (viewType == GroupDetailsViewType.CreateGroup) {
                        router.navigateBack()
                    } else {
                        setViewType(GroupDetailsViewType.ShowGroup)
                    }
                    return true
                }
                // Save with canSave false or null is left unhandled, so the selection passes on to
                // other handlers.
                return false
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        val actionBarHomeButtonContentDescription = getString(R.string.content_description_group_details_home_button)
        setActionBarDescription(actionBarHomeButtonContentDescription)
        setSoftInputAdjustResize()

        // The group is reloaded on every resume, not only on first creation.
        viewModel.loadGroup()
        updateFabVisibility()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the text also fires the watcher, so the member filter is reset when the screen
        // is paused.
        clearSearchText()
    }

    /**
     * Nothing is bound here; all LiveData subscriptions are made in setupObservers.
     */
    override fun bindObservers(databaseObservers: LiveDataObservers) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true)
        setupRecyclerView()
        binding.textInputEditTextGroupDetailsSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit sends the whole current text to the view model, whose filtered list
                // returns through membersLiveData to showMembersAtTop.
                viewModel.filterMembers(s.toString())
            }
        })
        binding.addButton.setOnClickListener(::onAddMemberClick)
        // The member picker's result bundle must carry a Group under "group", since the cast is
        // unchecked; that group is handed to the view model and then reloaded for display.
        listenFragmentResult("GROUP_MEMBER_PICKER_RESULT_KEY") { _, bundle ->
            val group = bundle["group"] as Group
            viewModel.updateGroup(group)
            viewModel.loadGroup()
        }
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu recompute the save icon alpha; when detached
     * from an activity, only the field is updated.
     */
    fun updateCanSave(value: Boolean?) {
        canSave = value
        activity?.invalidateOptionsMenu()
    }

    /**
     * viewType is stored first because menu invalidation and updateFabVisibility read it.
     */
    fun setViewType(value: GroupDetailsViewType) {
        viewType = value
        activity?.invalidateOptionsMenu()
        viewModel.setViewType(viewType)
        updateFabVisibility()
        clearSearchText()
    }

    private fun onAddMemberClick(view: View) {
        router.navigateToMemberPicker()
    }

    /**
     * Runs in onViewCreated after the binding exists; the adapter gets this fragment as its
     * listener.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        adapter = GroupMemberAdapter(this)
        binding.membersList.layoutManager = layoutManager
        binding.membersList.adapter = adapter
    }

    /**
     * A row's remove action reports the mailbox string to the view model's selectMember.
     */
    override fun onRemove(mailbox: String) {
        viewModel.selectMember(mailbox)
    }

    /**
     * Each view model stream maps to one handler: alerts, header with title and members, filtered
     * members, save, validation, empty view and delete results.
     */
    override fun setupObservers() {
        viewModel.alerts.observeOnce(viewLifecycleOwner) { showAlert(it) }
        viewModel.headerLiveData.observeOnce(viewLifecycleOwner) { showGroup(it) }
        viewModel.membersLiveData.observeOnce(viewLifecycleOwner) { showMembersAtTop(it) }
        viewModel.savedLiveData.observeOnce(viewLifecycleOwner) { handleSaveResult(it) }
        viewModel.validLiveData.observeOnce(viewLifecycleOwner) { handleValidationResult(it) }
        viewModel.emptyViewLiveData.observeOnce(viewLifecycleOwner) { showEmptyState(it) }
        viewModel.deletedLiveData.observeOnce(viewLifecycleOwner) { handleDeleteResult(it) }
    }

    override fun refresh() {
        // A refresh is treated as a back press, so pending changes prompt before anything is left.
        handleBackPress()
    }

    /**
     * Outcomes: create or edit with unsaved changes asks for confirmation; create without changes
     * goes back; edit without changes returns to ShowGroup; ShowGroup always goes back.
     */
    fun handleBackPress() {
        val isEditable = viewModel.hasUnsavedChanges()
        when (viewType) {
            GroupDetailsViewType.CreateGroup, GroupDetailsViewType.EditGroup -> {
                if (isEditable) {
                    displayCancelEditingConfirmation()
                } else if (viewType == GroupDetailsViewType.CreateGroup) {
                    router.navigateBack()
                } else {
                    setViewType(GroupDetailsViewType.ShowGroup)
                }
            }
            GroupDetailsViewType.ShowGroup -> router.navigateBack()
        }
    }

    // Saves the group once the view model reports it as valid
    fun handleValidationResult(isValid: Boolean) {
        // A false result does nothing here.
        if (isValid) {
            viewModel.saveGroup()
        }
    }

    fun clearSearchText() {
        if (this::binding.isInitialized) {
            // Setting null empties the field and fires afterTextChanged, which sends an empty
            // filter to the view model.
            binding.textInputEditTextGroupDetailsSearch.setText(null)
        }
    }

    fun showEmails(emails: List<DisplayedEmailAddress>) {
        adapter.submitItems(emails)
        // canSave follows list emptiness: an empty member list sets it to false, dimming save and
        // making the save action unhandled.
        updateCanSave(emails.isNotEmpty())
    }

    fun showGroup(group: DisplayedGroup) {
        setActionBarTitle(group.name)
        showEmails(group.emails)
    }

    fun showMembersAtTop(emails: List<DisplayedEmailAddress>) {
        showEmails(emails)
        // Scrolls after submitting so the first member is in view after filtering or reloading.
        binding.membersList.scrollToPosition(0)
    }

    fun updateFabVisibility() {
        if (this::binding.isInitialized) {
            binding.apply {
                // The add-member button is shown only in CreateGroup and EditGroup.
                if (viewType != GroupDetailsViewType.ShowGroup) {
                    addButton.show()
                } else {
                    addButton.hide()
                }
            }
        }
    }

    fun handleSaveResult(isSaved: Boolean) {
        // A successful save in CreateGroup shows a toast and goes back; in EditGroup it shows a
        // toast and returns to ShowGroup; in ShowGroup nothing happens.
        if (isSaved) {
            val toast = when (viewType) {
                GroupDetailsViewType.CreateGroup ->
                    getString(R.string.toaster_create_group_successfully_created_text)
                GroupDetailsViewType.ShowGroup -> null
                GroupDetailsViewType.EditGroup ->
                    getString(R.string.toaster_modify_group_successfully_modified_text)
            }
            toast?.let { showToast(it) }
            when (viewType) {
                GroupDetailsViewType.CreateGroup -> router.navigateBack()
                GroupDetailsViewType.ShowGroup -> {}
                GroupDetailsViewType.EditGroup -> setViewType(GroupDetailsViewType.ShowGroup)
            }
        }
    }

    fun displayDeleteGroupConfirmation() {
        val confirm = Confirm(
            title = getString(R.string.global_alert_deleting_group_title_text),
            message = getString(R.string.global_alert_deleting_group_description_text),
            positiveButtonText = getString(R.string.global_uicontrol_yes_button_text),
            negativeButtonText = getString(R.string.global_uicontrol_no_button_text),
            positiveButtonListener = { viewModel.deleteGroup() },
            negativeButtonListener = {}
        )
        showConfirm(confirm)
    }

    fun handleDeleteResult(isDeleted: Boolean) {
        // Only a successful delete shows the toast and leaves the screen; false is ignored.
        if (isDeleted) {
            val message = getString(R.string.toaster_delete_group_successfully_deleted_text)
            showToast(message)
            router.navigateBack()
        }
    }

    fun displaySaveGroupConfirmation() {
        // ShowGroup has no texts, so no dialog opens there; the save action is hidden in that mode
        // anyway.
        val title = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                getString(R.string.global_alert_save_new_group_title_text)
            GroupDetailsViewType.ShowGroup -> null
            GroupDetailsViewType.EditGroup ->
                getString(R.string.global_alert_save_edited_group_title_text)
        }
        val description = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                getString(R.string.global_alert_save_new_group_description_text)
            GroupDetailsViewType.ShowGroup -> null
            GroupDetailsViewType.EditGroup ->
                getString(R.string.global_alert_save_edited_group_description_text)
        }
        // Yes starts validation rather than saving; the save itself happens in
        // handleValidationResult once the view model reports the group valid.
        if (title != null && description != null) {
            val confirm = Confirm(
                title = title,
                message = description,
                positiveButtonText = getString(R.string.global_uicontrol_yes_button_text),
                negativeButtonText = getString(R.string.global_uicontrol_no_button_text),
                positiveButtonListener = { viewModel.validateGroup() },
                negativeButtonListener = {}
            )
            showConfirm(confirm)
        }
    }

    fun displayCancelEditingConfirmation() {
        val title = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                getString(R.string.global_alert_cancel_create_new_group_title_text)
            GroupDetailsViewType.ShowGroup -> null
            GroupDetailsViewType.EditGroup ->
                getString(R.string.global_alert_cancel_edited_group_title_text)
        }
        val description = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                getString(R.string.global_alert_cancel_create_new_group_description_text)
            GroupDetailsViewType.ShowGroup -> null
            GroupDetailsViewType.EditGroup ->
                getString(R.string.global_alert_cancel_edited_group_description_text)
        }
        // Yes discards by leaving: create mode goes back, and edit mode calls setViewType, so the
        // view model and menu also switch to ShowGroup.
        if (title != null && description != null) {
            val confirm = Confirm(
                title = title,
                message = description,
                positiveButtonText = getString(R.string.global_uicontrol_yes_button_text),
                negativeButtonText = getString(R.string.global_uicontrol_no_button_text),
                positiveButtonListener = {
                    if (viewType == GroupDetailsViewType.CreateGroup) {
                        router.navigateBack()
                    } else {
                        setViewType(GroupDetailsViewType.ShowGroup)
                    }
                },
                negativeButtonListener = {}
            )
            showConfirm(confirm)
        }
    }

    /**
     * Opens only in CreateGroup or EditGroup; the helper text is shown only when creating, and the
     * current group name is passed as the hint.
     */
    fun displayEditGroupNameDialog() {
        val title = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                requireContext().getString(R.string.group_details_alert_add_group_name_title)
            GroupDetailsViewType.ShowGroup -> null
            GroupDetailsViewType.EditGroup ->
                requireContext().getString(R.string.group_details_alert_edit_group_name_title)
        }
        val helperText = when (viewType) {
            GroupDetailsViewType.CreateGroup ->
                getString(R.string.group_details_new_group_title_text)
            else -> null
        }
        // While isGroupNameInvalid holds, the dialog's positive button is disabled and
        // getErrorMessage supplies the text, with null mapped to an empty string.
        if (title != null) {
            showEditTextAlert(
                title = title,
                hint = viewModel.groupName,
                message = helperText,
                disableCondition = { isGroupNameInvalid(it) },
                errorText = { getErrorMessage(it).orEmpty() },
                onPositiveButtonClick = { updateGroupName(it) }
            )
        }
    }

    fun isGroupNameInvalid(text: String): Boolean {
        // Empty text is rejected before validateName is consulted; any other result than Ok,
        // including EmptyMemberList, also counts as invalid.
        return text.isEmpty() || viewModel.validateName(text) != GroupNameValidationResult.Ok
    }

    fun getErrorMessage(text: String): String? {
        // validateName runs again here, separately from isGroupNameInvalid; for example an Ok name
        // yields null, which the dialog shows as an empty error.
        return when (viewModel.validateName(text)) {
            GroupNameValidationResult.InvalidName ->
                getString(R.string.global_alert_invalid_group_name_description_text)
            GroupNameValidationResult.EmptyName ->
                getString(R.string.global_alert_empty_group_name_error_description_text)
            GroupNameValidationResult.GroupAlreadyExistsWithThisName ->
                getString(R.string.global_alert_group_already_exists_with_this_name_error_description_text)
            GroupNameValidationResult.EmptyMemberList ->
                getString(R.string.global_alert_empty_group_member_list_error_description_text)
            GroupNameValidationResult.Ok -> null
        }
    }

    fun updateGroupName(groupName: String) {
        // The new name goes to the view model and the title at once, before any save; leaving
        // through the cancel dialog does not restore the old title.
        viewModel.setGroupName(groupName)
        setActionBarTitle(groupName)
    }

    fun showEmptyState(emptyViewInfo: EmptyViewInfo) {
        binding.emptyView.apply {
            // Missing title or description fields are shown as empty strings rather than left with
            // previous text.
            title = emptyViewInfo.title ?: ""
            description = emptyViewInfo.description ?: ""
            visibility = if (emptyViewInfo.isVisible) View.VISIBLE else View.GONE
        }
    }
}
