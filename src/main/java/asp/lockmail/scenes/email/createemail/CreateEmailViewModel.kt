/*
 * Acts as the view model for composing an email: UI requests become calls on a
 * CreateEmailInteractor, and results go out through one-shot LiveData streams the screen observes.
 * Recipient, attachment and loading methods change or read the interactor's draft, then post the
 * full updated list or state. Sending, postponing and warnings build Confirm or Alert objects
 * whose button listeners call back into private methods here. The interactor must be assigned
 * before any method runs. Send and postpone work goes through AppScope.instance.runInAppScope,
 * while searching, loading and contact sync use viewModelScope.
 */
package asp.lockmail.scenes.email.createemail

import android.content.Context
import androidx.lifecycle.viewModelScope
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.DisplayedInlineAttachment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.isAddressable
import asp.lockmail.core.domain.models.isHidden
import asp.lockmail.core.scenes.email.CreateEmailInteractor
import asp.lockmail.framework.utils.coroutine.AppScope
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm
import asp.lockmail.models.DisplayedAttachment
import com.ralvetro.crypttalk.logging.AppLogger
import app.compose.AttachmentToOpenResult
import app.compose.DisplayedContacts
import app.compose.Displayed
import app.compose.FormFields
import app.compose.PostponableResult
import compose.SelectedRecipient
import kotlinx.coroutines.launch
import app.livedata.SingleEventLiveData
import app.util2.isValidEmail
import app.util2.matchesEmailLocalPart
import app.mail.nav.PostponeViewModel

class CreateEmailViewModel : PostponeViewModel() {

    /**
     * Taken from the application-wide LockMailApplication.context and used only to resolve string
     * resources for dialogs and alerts.
     */
    private val context: Context = LockMailApplication.context

    /**
     * Must be assigned before any method of this class is called, because every method reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var interactor: CreateEmailInteractor

    /**
     * Every stream is filled with postValue, which LiveData allows from any thread, so the
     * coroutine and AppScope blocks below can publish results directly.
     */
    val recipientSearchResult: SingleEventLiveData<DisplayedContacts> = SingleEventLiveData()
    val selectedRecipient: SingleEventLiveData<SelectedRecipient> = SingleEventLiveData()
    val toReceivers: SingleEventLiveData<List<EmailAddress>> = SingleEventLiveData()
    val ccReceivers: SingleEventLiveData<List<EmailAddress>> = SingleEventLiveData()
    val displayedAttachments: SingleEventLiveData<List<DisplayedAttachment>> = SingleEventLiveData()
    val attachmentState: SingleEventLiveData<AttachmentToOpenResult> = SingleEventLiveData()
    val postponeState: SingleEventLiveData<PostponableResult> = SingleEventLiveData()
    val actionType: SingleEventLiveData<EmailActionType> = SingleEventLiveData()
    val emailLoaded: SingleEventLiveData<Displayed> = SingleEventLiveData()
    val contactsSynced: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val inlineAttachment: SingleEventLiveData<DisplayedInlineAttachment> = SingleEventLiveData()
    val confirmDialog: SingleEventLiveData<Confirm> = SingleEventLiveData()
    val navigateBack: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val isLoading: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val genericEvent: SingleEventLiveData<Any> = SingleEventLiveData()
    val addressPrompt: SingleEventLiveData<Boolean> = SingleEventLiveData()

    /**
     * When the interactor reports the draft as postponable, a save-as-draft Confirm is built: Yes
     * postpones with the given subject and content, and No clears the draft and navigates back.
     * When it is not postponable, the confirm is null and only the flag is posted.
     */
    fun fetchIsPostponable(subject: String, content: String) {
        val isPostponable = interactor.isPostponable(subject, content)
        val confirm = if (isPostponable) {
            Confirm(
                title = context.getString(R.string.global_alert_save_as_draft_title_text),
                message = context.getString(R.string.global_alert_save_as_draft_description_text),
                positiveButtonText = context.getString(R.string.global_uicontrol_yes_button_text),
                negativeButtonText = context.getString(R.string.global_uicontrol_no_button_text),
                positiveButtonListener = { postponeEmail(subject, content) },
                negativeButtonListener = { finishEditing(needNavigationBack = true) }
            )
        } else null
        postponeState.postValue(PostponableResult(isPostponable, confirm))
    }

    fun postActionType() {
        actionType.postValue(interactor.actionType)
    }

    /**
     * Each search posts exactly one outcome: a chosen recipient, an address prompt, or a list of
     * matching contacts.
     */
    fun searchContacts(expression: String, addedContacts: List<EmailAddress>) {

        viewModelScope.launch {

            // An exact match needs a syntactically valid email that also ends with
            // interactor.userAddress.
            val isExactMatch = expression.isValidEmail() && expression.endsWith(interactor.userAddress)
            val searchResult = interactor.searchContacts(expression, addedContacts, isExactMatch)

            val mailbox = expression + interactor.userAddress
            val isValidEmail = mailbox.isValidEmail()

            // Finds the first contact holding the candidate mailbox, and then that specific
            // address, so the first branch below can inspect its flags.
            val tempContact = searchResult.contacts.firstOrNull { contact -> contact.addresses.any { e -> e.mailbox == mailbox } }
            val tempEmail = tempContact?.addresses?.firstOrNull { address -> address.mailbox == mailbox }

            when {


                // A single result whose matching address is not addressable or is hidden is
                // selected straight away instead of being offered in a list.
                searchResult.contacts.size == 1 && isValidEmail && tempContact != null  && tempEmail != null && (!tempEmail.isAddressable || tempEmail.isHidden) -> {
                    selectedRecipient.postValue(SelectedRecipient(tempContact))
                }

                // A single result is also selected when the text equals its first address's
                // mailbox, or equals its display name ignoring case.
                searchResult.contacts.size == 1 && (expression == searchResult.contacts.first().addresses.first().mailbox || expression.lowercase() == searchResult.contacts.first().displayName.lowercase()) -> {
                    selectedRecipient.postValue(SelectedRecipient(searchResult.contacts.first()))
                }

                // This branch must stay ahead of the next one, because expression.last() throws on
                // an empty string. A trailing '@' or whitespace with no matching contacts asks the
                // UI to prompt for an address.
                expression.isEmpty() -> {
                    addressPrompt.postValue(false)
                }

                (expression.last() == '@' || Character.isWhitespace(expression.last())) && searchResult.contacts.isEmpty() -> {
                    addressPrompt.postValue(true)
                }

                else -> {
                    // Because the third operand covers a non-matching local part whenever contacts
                    // exist, this is true when the text is shorter than minExpressionLength,
                    // matches an email local part, or returned any contacts.
                    val isPrimaryEmail = searchResult.expression.length < searchResult.minExpressionLength
                            || searchResult.expression.matchesEmailLocalPart()
                            || (!searchResult.expression.matchesEmailLocalPart() && searchResult.contacts.isNotEmpty())
                    recipientSearchResult.postValue(
                        DisplayedContacts(
                            validExpression = isPrimaryEmail,
                            contacts = searchResult.contacts
                        )
                    )
                }

            }

        }

    }

    /**
     * Fetches the draft from the interactor. When there is no email, an unknown-error alert is
     * shown and nothing is loaded. Otherwise the subject is prefixed according to the action type
     * and the email is mapped into form fields.
     */
    fun loadEmail() {

        viewModelScope.launch {

            val state = interactor.getEmail()
            val email = state.email

            if (email == null) {
                alerts.postValue(createUnknownErrorAlert())
                return@launch
            }

            // Overwrites the subject on the returned Email object itself before it is mapped, so
            // the prefix becomes part of that object.
            email.subject = buildSubject(email)
            emailLoaded.postValue(Displayed(toEmailState(email)))

        }

    }

    /**
     * Yes sends without a subject; No only closes the dialog, leaving the draft as it is.
     */
    fun fetchEmptySubjectConfirm(subject: String, content: String) {
        val displayedConfirm = Confirm(
            title = context.getString(R.string.global_alert_send_email_without_subject_title_text),
            message = context.getString(R.string.global_alert_send_email_without_subject_description_text),
            positiveButtonText = context.getString(R.string.global_uicontrol_yes_button_text),
            negativeButtonText = context.getString(R.string.global_uicontrol_no_button_text),
            positiveButtonListener = { sendEmailImmediately(subject, content) },
            negativeButtonListener = {}
        )
        confirmDialog.postValue(displayedConfirm)
    }

    /**
     * Returns silently when the interactor yields no item or the item has no URI. The size check
     * runs before the failure check, so an oversized image always gets the size alert.
     */
    fun addInlineAttachment(attachment: Attachment, totalImageSizeInBytes: Float) {

        val attachmentItem = interactor.toAttachmentItem(attachment, totalImageSizeInBytes) ?: return
        val imageSrc = attachmentItem.attachment?.uri ?: return

        if(!attachmentItem.allowedSize) {
            alerts.postValue(createSizeExceededAlert())
            return
        }

        if(attachmentItem.failedInlineAttachment) {
            // A failed inline image is offered again as a regular attachment built from
            // originalAttachment.
            val confirm = createInlineAttachmentErrorConfirm(attachmentItem.originalAttachment)
            confirmDialog.postValue(confirm)
            return
        }

        // The name falls back to an empty string when the item has no attachment name.
        val displayedInlineAttachment =
            DisplayedInlineAttachment(
                uri = imageSrc,
                name = attachmentItem.attachment?.name ?: ""
            )

        inlineAttachment.postValue(displayedInlineAttachment)

    }

    /**
     * The positive button goes through addAttachment, so the attachment size limit is checked
     * again before the file is added.
     */
    private fun createInlineAttachmentErrorConfirm(attachment: Attachment) = Confirm(
        title = context.getString(R.string.global_alert_attachments_size_exceed_title_text),
        message = context.getString(R.string.global_alert_inline_attachment_error),
        positiveButtonText = context.getString(R.string.global_alert_inline_attachment_error_positive_button),
        negativeButtonText = context.getString(R.string.global_alert_inline_attachment_error_negative_button),
        positiveButtonListener = { attachment.also(::addAttachment) },
        negativeButtonListener = {}
    )

    private fun createUnknownErrorAlert() = Alert(
        title = context.getString(R.string.global_alert_unknown_error_title_text),
        message = context.getString(R.string.global_alert_unknown_error_description_text)
    )

    /**
     * A when used as an expression over EmailActionType must cover every constant, so adding a new
     * action type will not compile until it is handled here. For example, replying to "Hello"
     * gives "RE: Hello", and forwarding it gives "FW: Hello".
     */
    private fun buildSubject(email: Email) = when (interactor.actionType) {
        EmailActionType.NEW,
        EmailActionType.POSTPONED,
        EmailActionType.DELAYED,
        EmailActionType.REPLY_TO_SENT -> email.subject
        EmailActionType.REPLY,
        EmailActionType.REPLYALL -> "RE: " + email.subject
        EmailActionType.FORWARD -> "FW: " + email.subject
    }

    /**
     * Each recipient method below calls the interactor, which returns the whole updated list, and
     * the full list is posted rather than a change.
     */
    fun removeCcAddress(item: EmailAddress) {
        val ccAddresses = interactor.removeCC(item)
        ccReceivers.postValue(ccAddresses)
    }

    fun loadCcAddresses(item: EmailRecipient) {
        val ccAddresses = interactor.addCC(item)
        ccReceivers.postValue(ccAddresses)
    }

    fun removeToAddress(item: EmailAddress) {
        val toAddresses = interactor.removeReceiver(item)
        toReceivers.postValue(toAddresses)
    }

    fun loadToAddresses(item: EmailRecipient) {
        val toAddresses = interactor.addReceiver(item)
        toReceivers.postValue(toAddresses)
    }

    fun syncContacts() {
        viewModelScope.launch {
            // Contacts are synced only while the interactor is composing, but contactsSynced is
            // posted as true in both cases, so observers continue either way.
            if (interactor.composing) {
                interactor.syncContacts()
            }
            contactsSynced.postValue(true)
        }
    }

    /**
     * The index refers to the interactor's attachment list, which is also the order the displayed
     * list is built in.
     */
    fun removeAttachment(index: Int) {
        val attachments = interactor.removeAttachment(index)
        displayedAttachments.postValue(attachments.toDisplayedAttachments())
    }

    /**
     * Runs in this order: the composing state is cleared, then the dialog's subject and content
     * are written to interactor.email, and the in-progress flag is set around postponeEmail.
     * Navigation back happens only after the flag is reset.
     */
    private fun postponeEmail(subject: String, content: String) {
        AppScope.instance.runInAppScope {
            interactor.clearComposingEmail()
            interactor.email.subject = subject
            interactor.email.content = content
            setPostponeInProgress(true)
            interactor.postponeEmail()
            setPostponeInProgress(false)
            navigateBack.postValue(true)
        }
    }

    /**
     * The draft is always cleared, and the value false is still posted when no navigation is
     * wanted.
     */
    fun finishEditing(needNavigationBack: Boolean) {
        interactor.clearComposingEmail()
        navigateBack.postValue(needNavigationBack)
    }

    /**
     * The warning Confirm has null listeners, so the screen handles both buttons itself. It is
     * built only when the interactor says confirmation is needed.
     */
    fun updateAttachmentWarning(index: Int) {
        val filterAttachmentResult = interactor.openAttachment(index)
        val confirm = if (filterAttachmentResult.confirmNeeded) {
            Confirm(
                title = context.getString(R.string.alert_attachment_warning_title),
                message = context.getString(R.string.alert_attachment_warning_description),
                positiveButtonText = context.getString(R.string.alert_attachment_warning_positive),
                negativeButtonText = context.getString(R.string.alert_attachment_warning_negative),
                positiveButtonListener = null,
                negativeButtonListener = null
            )
        } else null
        attachmentState.postValue(
            AttachmentToOpenResult(
                confirmNeeded = filterAttachmentResult.confirmNeeded,
                attachment = filterAttachmentResult.attachment,
                confirm = confirm
            )
        )
    }

    fun loadAttachments() {
        // A draft with no attachments shows an empty list.
        val attachments = interactor.email.attachments ?: listOf()
        displayedAttachments.postValue(attachments.toDisplayedAttachments())
    }

    fun addAttachment(attachment: Attachment) {
        // An attachment over the limit is logged and reported, and the attachment list is left
        // unchanged.
        if (interactor.exceedsAttachmentLimit(attachment.sizeInBytes)) {
            AppLogger.instance.logError("addAttachment method failed, invalid attachment size")
            alerts.postValue(createSizeExceededAlert())
        } else {
            val attachments = interactor.addAttachment(attachment)
            displayedAttachments.postValue(attachments.toDisplayedAttachments())
        }
    }

    /**
     * The flag is stored directly as the interactor's signatureEnabled setting.
     */
    fun setExcepted(excepted: Boolean) {
        interactor.signatureEnabled = excepted
    }

    private fun sendEmailImmediately(subject: String, content: String) {
        AppScope.instance.runInAppScope {
            interactor.sendEmail(subject, content)
        }
        // Posted outside the runInAppScope block, right after the send is handed over.
        navigateBack.postValue(true)
    }

    fun delayEmail(subject: String, content: String) {
        interactor.delayEmail(subject, content)
    }

    /**
     * Checks are applied in order: invalid receivers first, then an empty subject, then sending.
     * With an invalid receiver and an empty subject, only the receiver dialog appears, and its Yes
     * button calls sendEmailImmediately, so the empty-subject confirm is skipped.
     */
    fun sendEmail(
        receivers: List<EmailAddress>,
        hasInvalidReceivers: Boolean,
        subject: String,
        content: String
    ) {
        AppScope.instance.runInAppScope {
            when {
                hasInvalidReceivers -> fetchInvalidReceiversAlert(
                    allReceivers = receivers,
                    subject = subject,
                    content = content
                )
                subject.isEmpty() -> fetchEmptySubjectConfirm(subject, content)
                else -> sendEmailImmediately(subject = subject, content = content)
            }
        }
    }

    /**
     * The limit from the interactor is inserted into the description via toString.
     */
    private fun createSizeExceededAlert() = Alert(
        title = context.getString(R.string.global_alert_attachments_size_exceed_title_text),
        message = context.getString(
            R.string.global_alert_attachments_size_exceed_description_text,
            interactor.getAttachmentLimit().toString()
        )
    )

    fun fetchInvalidReceiversAlert(
        allReceivers: List<EmailAddress>,
        subject: String,
        content: String
    ) {
        // Collects the display names of receivers that are not addressable.
        val formattedMails =
            allReceivers.filter { receiver -> !receiver.isAddressable }.map(EmailAddress::displayName)
        // An empty receiver list also counts as all invalid, since 0 equals 0.
        val allinvalid = formattedMails.size == allReceivers.size
        val descriptionText = when {
            allinvalid -> context.getString(R.string.global_alert_can_not_send_email_only_invalid_receiver)
            formattedMails.size > 1 -> context.getString(R.string.global_alert_invalid_receivers_error_description_text)
            else -> context.getString(R.string.global_alert_invalid_receiver_error_description_text)
        }
        // More than five names are shortened; for example, seven names give the first five joined
        // by commas, followed by ", +2".
        val args = when {
            formattedMails.size > 5 -> formattedMails.subList(0, 5)
                .joinToString(", ") + ", +" + (formattedMails.size - 5)
            else -> formattedMails.joinToString(", ")
        }
        // The all-invalid text is used unformatted, while the other texts take the name list
        // through String.format. When every receiver is invalid, a plain alert blocks sending;
        // otherwise the confirm lets the user send anyway.
        val description = if(allinvalid) descriptionText else String.format(descriptionText, args)
        if (allinvalid) {
            alerts.postValue(
                Alert(
                    title = context.getString(R.string.global_alert_input_error_title_text),
                    message = description
                )
            )
        } else {
            confirmDialog.postValue(Confirm(
                title = context.getString(R.string.global_alert_input_error_title_text),
                message = description,
                positiveButtonText = context.getString(R.string.global_uicontrol_yes_button_text),
                negativeButtonText = context.getString(R.string.global_uicontrol_no_button_text),
                positiveButtonListener = { sendEmailImmediately(subject = subject, content = content) },
                negativeButtonListener = {}
            ))
        }
    }

    /**
     * Uses unsigned integer division, so 1536U gives "1 KB" and 1000U gives "0 KB".
     */
    fun formatSize(size: UInt) = "${size / 1024U} KB"

    /**
     * Missing content becomes an empty string. Unlike toDisplayedAttachments, loaded attachments
     * always get a button and are clickable, whether or not they are log files.
     */
    private fun toEmailState(email: Email) = FormFields(
        subject = email.subject,
        content = email.content ?: "",
        receiver = email.receiver,
        cc = email.cc,
        attachments = email.attachments?.map { attachment -> DisplayedAttachment(
            name = attachment.name,
            size = formatSize(attachment.sizeInBytes),
            hasButton = true,
            isClickable = true
        ) } ?: listOf()
    )

    /**
     * Log files get no button, are not clickable and have their size hidden.
     */
    private fun List<Attachment>.toDisplayedAttachments(): List<DisplayedAttachment> = map { attachment ->
        DisplayedAttachment(
            name = attachment.name,
            size = formatSize(attachment.sizeInBytes),
            hasButton = !attachment.isLogFile,
            isClickable = !attachment.isLogFile,
            isFileSizeVisible = !attachment.isLogFile
        )
    }

}
