/*
 * Builds the compose screen, passes every user action to CreateEmailViewModel and reflects its
 * live data back onto the fields. onViewCreated sets up the suggestion lists and listeners, then
 * asks the view model for the action type and a contact sync. contactsSynced triggers loadEmail,
 * and its result fills subject, body, recipients and attachments. Recipient search, selection and
 * invalid-address colouring go to whichever of the to or cc fields has focus. Attachments and
 * inline images share one picker; attachmentReason, set just before the picker opens, decides
 * where the picked file goes.
 */
package asp.lockmail.scenes.email.createemail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compose.RecipientAdapter
import app.listeners.AttachmentGroupListener
import app.listeners.EmailRecipientListener
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.isAddressable
import asp.lockmail.customs.AttachmentGroup
import asp.lockmail.customs.EmailCompletionView
import asp.lockmail.customs.ckeditor.CKEditorView
import asp.lockmail.databinding.CreateEmailBinding
import asp.lockmail.extensions.showAlert
import asp.lockmail.extensions.showConfirm
import asp.lockmail.scenes.common.filepicker.AttachmentPickerFragment

/**
 * Writes a mail: recipients picked from the address book as chips (to and cc), subject, body in the
 * editor, attachments and inline images. Send and back go through the view model, which asks
 * about an empty subject, invalid recipients or keeping a draft.
 */
class CreateEmailFragment : AttachmentPickerFragment(), AttachmentGroupListener,
    EmailCompletionView.Listener, CKEditorView.EditorListener {

    /**
     * Has no members; onAttach only checks that the host activity implements it.
     */
    interface OnCreateEmailListener

    private lateinit var binding: CreateEmailBinding
    private lateinit var viewModel: CreateEmailViewModel
    lateinit var listener: OnCreateEmailListener

    /**
     * One adapter per field, so to and cc each keep their own suggestion list.
     */
    private val toAdapter = RecipientAdapter()
    private val ccAdapter = RecipientAdapter()
    /**
     * Read in onAttachmentReady; it starts as ToAddAttachment, so a file that arrives without
     * either picker path having set it goes to the attachment list.
     */
    private var attachmentReason = CreateEmail.AttachmentReason.ToAddAttachment

    /**
     * viewModel is lateinit; onViewCreated and every observer need it set by the time onCreateView
     * returns.
     */
    fun setViewModel(viewModel: CreateEmailViewModel) {
        this.viewModel = viewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnCreateEmailListener fails at attach time, with a
        // message naming the activity.
        try {
            listener = activity as OnCreateEmailListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnCreateEmailListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CreateEmailBinding.inflate(inflater, container, false)
        CreateEmailConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true)

        setupSuggestions(binding.toSuggestions, toAdapter, binding.toCompletionView)
        setupSuggestions(binding.ccSuggestions, ccAdapter, binding.ccCompletionView)
        binding.toCompletionView.listener = this
        binding.ccCompletionView.listener = this
        binding.editor.listener = this
        binding.attachmentGroup.listener = this

        // contactsSynced, set off by syncContacts, is what starts loadEmail in setupObservers, so
        // the draft loads only after the sync has reported.
        viewModel.postActionType()
        viewModel.syncContacts()
    }

    /**
     * Pairs each suggestion list with its field: choosing an entry adds it to this field,
     * whichever field has focus.
     */
    private fun setupSuggestions(list: RecyclerView, adapter: RecipientAdapter, field: EmailCompletionView) {
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        list.adapter = adapter
        adapter.listener = object : EmailRecipientListener {
            override fun onRecipientSelected(recipient: EmailRecipient) {
                addRecipient(field, recipient)
            }
        }
    }

    override fun setupObservers() {
        viewModel.contactsSynced.observeOnce(viewLifecycleOwner) { viewModel.loadEmail() }
        // A null email leaves all fields empty; a null cc becomes an empty list.
        viewModel.emailLoaded.observeOnce(viewLifecycleOwner) { displayed ->
            displayed.email?.let { email ->
                binding.subjectField.setText(email.subject)
                binding.editor.data = email.content
                binding.toCompletionView.setEmailAddresses(email.receiver)
                binding.ccCompletionView.setEmailAddresses(email.cc ?: listOf())
                binding.attachmentGroup.attachments = email.attachments.toMutableList()
            }
        }
        // Each emission is handed in full to setEmailAddresses of its own field.
        viewModel.toReceivers.observeOnce(viewLifecycleOwner) { binding.toCompletionView.setEmailAddresses(it) }
        viewModel.ccReceivers.observeOnce(viewLifecycleOwner) { binding.ccCompletionView.setEmailAddresses(it) }
        // Results go to the cc adapter when the cc field has focus, otherwise to the to adapter;
        // the same focus rule picks the field in the next two observers.
        viewModel.recipientSearchResult.observeOnce(viewLifecycleOwner) { result ->
            val adapter = if (binding.ccCompletionView.hasFocus()) ccAdapter else toAdapter
            adapter.recipients = result.contacts
            adapter.notifyDataSetChanged()
        }
        viewModel.selectedRecipient.observeOnce(viewLifecycleOwner) { selected ->
            val field = if (binding.ccCompletionView.hasFocus()) binding.ccCompletionView else binding.toCompletionView
            addRecipient(field, selected.recipient)
        }
        // a typed address that matches no contact is shown as invalid until the text changes
        viewModel.addressPrompt.observeOnce(viewLifecycleOwner) { invalid ->
            val field = if (binding.ccCompletionView.hasFocus()) binding.ccCompletionView else binding.toCompletionView
            field.updateTextColor(invalid)
        }
        viewModel.displayedAttachments.observeOnce(viewLifecycleOwner) {
            binding.attachmentGroup.attachments = it.toMutableList()
        }
        // With a confirm, the attachment is sent only from its positive button; without one it is
        // sent at once. A null attachment sends nothing.
        viewModel.attachmentState.observeOnce(viewLifecycleOwner) { result ->
            val confirm = result.confirm
            if (confirm != null) {
                confirm.positiveButtonListener = { result.attachment?.let { sendAttachment(it) } }
                showConfirm(confirm)
            } else {
                result.attachment?.let { sendAttachment(it) }
            }
        }
        viewModel.inlineAttachment.observeOnce(viewLifecycleOwner) { binding.editor.insertImage(it.uri, it.name) }
        // A confirm lets the user decide about the draft; with none, the view model finishes
        // editing and asks for navigation back.
        viewModel.postponeState.observeOnce(viewLifecycleOwner) { result ->
            result.confirm?.let { showConfirm(it) } ?: viewModel.finishEditing(needNavigationBack = true)
        }
        viewModel.confirmDialog.observeOnce(viewLifecycleOwner) { showConfirm(it) }
        viewModel.alerts.observeOnce(viewLifecycleOwner) { showAlert(it) }
        viewModel.isLoading.observeOnce(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // A false value is ignored; true pops this screen off the back stack.
        viewModel.navigateBack.observeOnce(viewLifecycleOwner) { back ->
            if (back) findNavController().popBackStack()
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {
        // do nothing
    }

    /**
     * Routes the recipient to the cc or to list by comparing the field with the cc view, then
     * empties both suggestion lists so neither stays open.
     */
    private fun addRecipient(field: EmailCompletionView, recipient: EmailRecipient) {
        if (field == binding.ccCompletionView) viewModel.loadCcAddresses(recipient) else viewModel.loadToAddresses(recipient)
        toAdapter.recipients = listOf()
        ccAdapter.recipients = listOf()
        toAdapter.notifyDataSetChanged()
        ccAdapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.create_email_app_bar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_createEmail_attach -> {
                attachmentReason = CreateEmail.AttachmentReason.ToAddAttachment
                showSourceDialog()
            }
            R.id.action_createEmail_send -> {
                // To and cc addresses are sent as one list. For example, to [x, y] with y not
                // addressable and cc [] gives receivers [x, y] and hasInvalidReceivers true.
                val receivers = binding.toCompletionView.emailAddresses + binding.ccCompletionView.emailAddresses
                viewModel.sendEmail(
                    receivers = receivers,
                    hasInvalidReceivers = receivers.any { !it.isAddressable },
                    subject = binding.subjectField.text.toString(),
                    content = binding.editor.data
                )
            }
            // Back from the toolbar asks whether the draft can be kept; the answer comes through
            // postponeState.
            android.R.id.home -> viewModel.fetchIsPostponable(binding.subjectField.text.toString(), binding.editor.data)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onAttachmentReady(attachment: Attachment) {
        when (attachmentReason) {
            CreateEmail.AttachmentReason.ToAddAttachment -> viewModel.addAttachment(attachment)
            // Inline images are passed along with the editor's current total image size in bytes.
            CreateEmail.AttachmentReason.ToAddInlineAttachment ->
                viewModel.addInlineAttachment(attachment, binding.editor.totalImageSizeInBytes)
        }
    }

    // MARK: Recipients
    override fun onSearchTextChanged(view: EmailCompletionView, searchText: String?) {
        // A null search text is searched as empty; the field's current addresses go along with it.
        viewModel.searchContacts(searchText ?: "", view.emailAddresses)
    }

    override fun onEmailRemoved(view: EmailCompletionView, removedEmailAddress: EmailAddress?) {
        // A null removal is ignored; otherwise the field decides whether the cc or the to list
        // loses the address.
        removedEmailAddress ?: return
        if (view == binding.ccCompletionView) viewModel.removeCcAddress(removedEmailAddress) else viewModel.removeToAddress(removedEmailAddress)
    }

    // MARK: Editor
    override fun onFocusChanged(ckEditorView: CKEditorView, hasFocus: Boolean) {
        // nothing to do
    }

    /**
     * Inline images come only from the gallery, not from the source dialog that the attach menu
     * opens.
     */
    override fun onInsertImageClick(ckEditorView: CKEditorView) {
        attachmentReason = CreateEmail.AttachmentReason.ToAddInlineAttachment
        openGallery()
    }

    // MARK: Attachments
    override fun onGroupOpened(group: AttachmentGroup, itemIndex: Int) {
        viewModel.updateAttachmentWarning(itemIndex)
    }

    override fun onGroupClosed(group: AttachmentGroup, itemIndex: Int) {
        // Closing an item removes the attachment at that index in the view model; the group's list
        // is replaced whenever displayedAttachments emits.
        viewModel.removeAttachment(itemIndex)
    }
}
