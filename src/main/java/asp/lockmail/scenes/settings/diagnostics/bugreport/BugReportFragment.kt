/*
 * Shows a bug-report form and relays it to a view model: subject, description, contact address,
 * severity and attachments go in, and the view model's LiveData streams come back as alerts,
 * lists, picker state and send results. Sending happens in two stages. The send menu item asks the
 * view model to verify the fields, and only a true verificationPassed emission shows progress and
 * submits the report. A true sendResult then hides progress and shows a snackbar whose callback
 * navigates back. viewModel is assigned by BugReportConfigurator in onCreateView, before
 * onViewCreated subscribes observers and triggers loads.
 */
package asp.lockmail.scenes.settings.diagnostics.bugreport

import android.content.Context
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.listeners.AttachmentGroupListener
import app.listeners.PickerListener
import app.picker.DisplayedPickerItems
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.customs.AttachmentGroup
import asp.lockmail.customs.PickerView
import asp.lockmail.databinding.FragmentBugReportBinding
import asp.lockmail.extensions.hideKeyboard
import asp.lockmail.extensions.setActionBarDescription
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showAlert
import asp.lockmail.extensions.showKeyboardFor
import asp.lockmail.extensions.showSnackbar
import asp.lockmail.models.DisplayedAttachment
import asp.lockmail.scenes.common.filepicker.AttachmentPickerFragment

class BugReportFragment :
    AttachmentPickerFragment(),
    AttachmentGroupListener,
    PickerListener,
    View.OnClickListener {

    /*
     *   Interfaces
     */

    interface OnBugReportFragmentListener

    /*
     *   Properties
     */

    lateinit var viewModel: BugReportViewModel

    /**
     * Assigned in onAttach by casting the host activity; a host that does not implement the
     * interface makes onAttach throw.
     */
    lateinit var listener: OnBugReportFragmentListener

    private lateinit var binding: FragmentBugReportBinding

    /**
     * Kept in step with the progress bar's visibility by setProgressVisible.
     */
    private var progressVisible = false

    /*
     *   Private methods
     */

    private fun updateSectionVisibility(isVisible: Boolean) {
        // Starting a delayed transition on the scroll view first animates the picker section's
        // show or hide instead of jumping.
        TransitionManager.beginDelayedTransition(binding.scrollView)
        binding.pickerViewsLayout.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    private fun showAttachments(attachments: List<DisplayedAttachment>) {
        // The list is copied into a new mutable list before being handed to the group; if the
        // fragment has no activity, the update is dropped.
        activity?.runOnUiThread { binding.attachmentGroup.attachments = attachments.toMutableList() }
    }

    private fun attachFile(attachment: Attachment) {
        sendAttachment(attachment)
    }

    private fun showReportAddress(reportAddress: String?) {
        // A null address leaves the field editable and untouched; a non-null one is filled in,
        // disabled and greyed so the user cannot change it.
        reportAddress?.let { address ->
            binding.emailField.setText(address)
            binding.emailField.isEnabled = false
            binding.emailField.setTextColor(requireContext().getColor(R.color.DisabledColor))
        }
    }

    private fun showDisplayedItems(displayedItems: DisplayedPickerItems) {
        binding.severityPicker.items = displayedItems.items
        binding.severityPicker.selectedIndex = displayedItems.selectedIndex
    }

    /**
     * A false verification result does nothing, so no progress bar appears and nothing is sent;
     * both branches yield Unit.
     */
    private fun onSendStateChanged(success: Boolean) =
        if(success) {
            setProgressVisible(true)
            submitReport()
        } else Unit

    private fun submitReport() {
        // Reads the same three fields as sendBugReport, but at the moment verification passes, so
        // edits made in between are what gets sent. Null text becomes an empty string and the
        // email is trimmed.
        val subject = binding.editTextBugReportSubject.text?.toString() ?: ""
        val detail = binding.editTextBugReportDescription.text?.toString() ?: ""
        val emailAddress = binding.emailField.text?.toString()?.trim() ?: ""
        viewModel.sendBugReport(emailAddress, subject, detail)
    }

    private fun onReportSentResult(success: Boolean) {
        // Progress is hidden whatever the outcome; only success shows the confirmation snackbar.
        setProgressVisible(false)

        if(success) {
            val message = getString(R.string.toaster_bugreport_sent_text)
            // The snackbar's callback pops the screen, so the form closes only through this path
            // after a successful send.
            showSnackbar(message = message) {
                activity?.onBackPressed()
            }
        } else Unit
    }

    private fun setProgressVisible(value: Boolean) {
        progressVisible = value
        binding.progressBarBugReport.visibility = if(value) View.VISIBLE else View.GONE
    }

    private fun setClickListeners() {
        // Taps on the content area and the subject row are routed to onClick, which focuses the
        // matching text field.
        binding.contentContainer.setOnClickListener(this)
        binding.subjectRow.setOnClickListener(this)
    }

    private fun sendBugReport() {
        val subject = binding.editTextBugReportSubject.text?.toString() ?: ""
        val detail = binding.editTextBugReportDescription.text?.toString() ?: ""
        val emailAddress = binding.emailField.text?.toString()?.trim() ?: ""
        // Only asks for validation; the actual send is triggered later by the verificationPassed
        // observer.
        viewModel.verifyBugReport(subject = subject, email = emailAddress, description = detail)
    }

    /*
     *   Observers
     */

    override fun setupObservers() {

        viewModel.apply {

            // Every view-model stream is observed with the view lifecycle owner, so observers are
            // bound to this view instance and not to the fragment.
            this.alerts.observeOnce(viewLifecycleOwner, observer = { alert ->
                showAlert(alert)
            })

            this.attachments.observeOnce(viewLifecycleOwner, observer = { attachments ->
                showAttachments(attachments)
            })

            this.emailAddress.observeOnce(viewLifecycleOwner, observer = { address ->
                showReportAddress(address)
            })

            this.selectedAttachment.observeOnce(viewLifecycleOwner, observer = { attachment ->
                attachFile(attachment)
            })

            this.severityPicker.observeOnce(viewLifecycleOwner, observer = { items ->
                showDisplayedItems(items)
            })

            this.verificationPassed.observeOnce(viewLifecycleOwner, observer = { success ->
                onSendStateChanged(success)
            })

            this.sendResult.observeOnce(viewLifecycleOwner, observer = { success ->
                onReportSentResult(success)
            })
        }
    }

    /*
     *   LiveDataObserver interface
     */

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    /*
     *   Lifecycle methods
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException for a wrong host; it is rethrown with a message
            // naming the activity.
            listener = activity as OnBugReportFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(requireActivity().toString() + " must implement BugReportFragmentListener")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.bug_report_app_bar_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBugReportBinding.inflate(inflater, container, false)
        // Must run after the binding is inflated and before onViewCreated, which dereferences the
        // lateinit viewModel.
        BugReportConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // While interaction is blocked, every menu item is consumed and nothing happens.
        if(ProgressUtils.isInteractionBlocked(this)) return true

        when(item.itemId) {
            android.R.id.home -> {
                // Home is consumed even when back press is disabled, so the system does not handle
                // it either.
                if(!ProgressUtils.isBackPressDisabled(this)) activity?.onBackPressed()
                return true
            }
            R.id.action_bugReport_attach -> {
                showSourceDialog()
                return true
            }
            R.id.action_bugReport_send -> {
                // The keyboard is hidden before verification, so alerts or the progress bar are
                // not covered by it.
                hideKeyboard()
                sendBugReport()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        val description = getString(R.string.content_description_bugreport_home_button)
        setActionBarDescription(description)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.diagnostics_send_bugreport_text)
        setActionBarTitle(title)
        setHasOptionsMenu(true)
        binding.attachmentGroup.listener = this
        val severityTitle = getString(R.string.diagnostics_send_bugreport_severity_text)
        binding.severityPicker.title = severityTitle
        binding.severityPicker.listener = this
        // Toggling the advanced switch shows or hides the extra picker section.
        binding.advancedSwitch.setOnCheckedChangeListener { _, isChecked -> updateSectionVisibility(isChecked) }

        // Observers are attached before the load calls below, so their results reach this view's
        // handlers.
        setupObservers()
        setClickListeners()

        viewModel.loadData()
        // The severity picker is reset on every view creation, so a recreated view starts from the
        // view model's default selection.
        viewModel.resetSeverityPicker()
        viewModel.loadEmailAddress()
        viewModel.cancelSending()
    }

    /*
     *   View listener methods
     */

    override fun onClick(v: View?) {
        if(v == binding.contentContainer) {
            showKeyboardFor(binding.editTextBugReportDescription)
        } else if(v == binding.subjectRow) {
            showKeyboardFor(binding.editTextBugReportSubject)
        }
    }

    /*
     *   AttachmentGroup listener methods
     */

    override fun onGroupOpened(group: AttachmentGroup, itemIndex: Int) {
        // The tapped attachment's index is forwarded, and the view model's selectedAttachment
        // emission then drives attachFile.
        viewModel.selectAttachment(itemIndex)
    }

    override fun onAttachmentReady(attachment: Attachment) {
        viewModel.addAttachment(attachment)
    }

    override fun onGroupClosed(group: AttachmentGroup, itemIndex: Int) {
        // Removal is by position, so the index must match the list last pushed through
        // showAttachments.
        viewModel.removeAttachment(itemIndex)
    }

    /*
     *   PickerView listener methods
     */

    override fun onPickerItemSelected(view: PickerView, itemIndex: Int) {
        viewModel.selectSeverity(itemIndex)
    }

    companion object
}
