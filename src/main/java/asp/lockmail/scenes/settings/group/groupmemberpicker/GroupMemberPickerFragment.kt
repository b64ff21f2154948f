/*
 * Shows contacts that can be added to a group, lets the user check them, and goes back through the
 * router. onCreateView runs the configurator, so viewModel and router are set before onViewCreated
 * starts the contact fetch and attaches the search listener. The initial fetch and every search
 * post a list to viewModel.contacts, which showContacts renders. Checkbox changes go straight to
 * the view model. The add item saves and, once saved posts true, the router returns the group;
 * leaving with checked members first asks for confirmation.
 */
package asp.lockmail.scenes.settings.group.groupmemberpicker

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
import app.groupmembers.GroupMemberAdapter
import app.groupmembers.GroupMemberPickerFragmentArgs
import app.groupmembers.GroupMemberPickerHelper
import app.livedata.Refreshable
import app.groupmembers.DisplayedEmailAddress
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.GroupMemberPickerBinding
import asp.lockmail.extensions.setActionBarBackButton
import asp.lockmail.extensions.setSoftInputAdjustPan
import asp.lockmail.extensions.showConfirm
import asp.lockmail.models.Confirm
import views.setShowAsActionAlways
import views.submitList

class GroupMemberPickerFragment : ObserverFragment(), GroupMemberAdapter.MemberSelectionListener,
    Refreshable {

    val args by navArgs<GroupMemberPickerFragmentArgs>()
    /**
     * Created with the fragment itself as its selection listener, so checkbox taps reach
     * onMemberChecked.
     */
    private val adapter = GroupMemberAdapter(this)

    private lateinit var binding: GroupMemberPickerBinding

    lateinit var viewModel: GroupMemberPickerViewModel
    lateinit var router: GroupMemberPickerHelper

    override fun setupObservers() {
        // Tied to the view lifecycle so observation ends when the view is destroyed, not the
        // fragment.
        viewModel.contacts.observeOnce(viewLifecycleOwner, this::showContacts)
        viewModel.saved.observeOnce(viewLifecycleOwner, this::handleSaveResult)
    }

    private fun displayCancelEditingConfirmation() {
        val confirm = Confirm(
            title = getString(R.string.global_alert_cancel_edited_group_title_text),
            message = getString(R.string.global_alert_cancel_edited_group_description_text),
            positiveButtonText = getString(R.string.global_uicontrol_yes_button_text),
            negativeButtonText = getString(R.string.global_uicontrol_no_button_text),
            positiveButtonListener = { router.returnGroupResult() },
            negativeButtonListener = { }
        )
        showConfirm(confirm)
    }

    private fun showContacts(contacts: List<DisplayedEmailAddress>) {
        adapter.submitList(contacts)
        // Each new list, full or filtered, starts from its first row.
        binding.recyclerView.scrollToPosition(0)
        binding.emptyViewGroupMemberPicker.visibility =
            if (contacts.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun refresh() {
        // Any checked member counts as an unsaved change here, so the user must confirm before
        // leaving.
        if (viewModel.hasUnsavedChanges()) {
            displayCancelEditingConfirmation()
        } else {
            router.returnGroupResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true)
        setSoftInputAdjustPan()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.group_member_picker_app_bar_menu, menu)

        val item = menu.findItem(R.id.action_groupMemberPicker_add)
        item.setShowAsActionAlways(true)

        setActionBarBackButton(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GroupMemberPickerBinding.inflate(LayoutInflater.from(context), container, false)
        // Must run here, before onViewCreated, which uses viewModel and calls fetchContacts.
        GroupMemberPickerConfigurator.configure(this)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While progress blocks interaction the tap is consumed and ignored, so save cannot run
        // twice.
        if (ProgressUtils.isInteractionBlocked(this)) return true

        if (item.itemId == R.id.action_groupMemberPicker_add) {
            viewModel.save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.textInputEditTextGroupMemberPickerSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, triggers a new filtered list.
                viewModel.search(s.toString())
            }

        })

        // Runs after the search listener is attached; its result arrives later through the
        // contacts observer.
        viewModel.fetchContacts()
    }

    override fun bindObservers(observers: LiveDataObservers) {
    }

    private fun handleSaveResult(isSaved: Boolean) {
        // A false result leaves the user on the picker.
        if (isSaved) router.returnGroupResult()
    }

    /**
     * The mailbox string is the key the interactor uses to track selection.
     */
    override fun onMemberChecked(mailbox: String, isChecked: Boolean) {
        viewModel.setMemberSelected(mailbox, isChecked)
    }
}
