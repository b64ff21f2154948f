/*
 * Turns one email from ShowEmailInteractor into display models and publishes them through
 * single-event LiveData streams that a screen observes. fetchEmail posts the header first, then
 * waits for the body; if the body is null, it posts closeScreen instead. The interactor is
 * lateinit, so it must be assigned before any method runs, since every action reads from it. The
 * expand, collapse and date actions rebuild their text from the interactor's recipients or date on
 * each call. Attachment taps and deletes are handed to the interactor, and attachment failures
 * reach the screen through the inherited alerts stream.
 */
package asp.lockmail.scenes.email.showemail

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.core.HtmlBuilder
import app.core.getStringResource as getString2
import app.livedata.SingleEventLiveData
import app.ui.email.DateLabel
import app.ui.email.DisplayOpenableAttachment
import app.ui.email.DisplayedEmailBody
import app.ui.email.DisplayedEmailHeader
import app.ui.email.ExpandableText
import app.ui.email.MoveToVisibility
import app.ui.email.ShortenableText
import app.util2.formatFullTimestamp
import app.util2.formatRelative
import asp.lockmail.R
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.format
import asp.lockmail.core.scenes.email.ShowEmailInteractor
import asp.lockmail.models.Alert
import asp.lockmail.models.DisplayedAttachment
import kotlinx.coroutines.launch

class ShowEmailViewModel : AlertViewModel() {

    lateinit var interactor: ShowEmailInteractor

    val emailHeader = SingleEventLiveData<DisplayedEmailHeader>()
    val emailBody = SingleEventLiveData<DisplayedEmailBody>()
    val closeScreen = SingleEventLiveData<Boolean>()
    val moveToVisibility = SingleEventLiveData<MoveToVisibility>()
    val attachmentOpened = SingleEventLiveData<DisplayOpenableAttachment>()
    val dateLabel = SingleEventLiveData<DateLabel>()
    val expandableText = SingleEventLiveData<ExpandableText>()
    val shortenableText = SingleEventLiveData<ShortenableText>()

    /**
     * The short form shows the first address plus a count of the rest, so five receivers give
     * "first +4". It needs a non-empty list, because first() throws on an empty one.
     */
    fun formatAddresses(receiver: List<EmailAddress>, shortFormat: Boolean): String {
        return if (shortFormat) {
            "${receiver.first().format()} +${receiver.size - 1}"
        } else {
            receiver.map { it.format() }.joinToString(", ")
        }
    }

    private fun toDisplayedHeader(email: Email): DisplayedEmailHeader {
        // More than three receivers starts the header in the short form and allows expanding it.
        // For example, four receivers show "first +3", while three are listed in full.
        val hasComplexReceiver = email.receiver.size > 3
        val formattedReceivers = formatAddresses(email.receiver, hasComplexReceiver)
        // This is null when there is no cc list. The == true and ?: false checks below treat a
        // missing list as not complex.
        val hasComplexCc = email.cc?.size?.let { it > 3 }
        val formattedCc = email.cc?.let { formatAddresses(it, hasComplexCc == true) }
        // An empty subject is replaced by the localized no-subject string.
        val subj = email.subject.ifEmpty { getString2(R.string.no_subject) }
        // The sender falls back to the raw mailbox when there is no display name.
        val sender = email.sender.displayName ?: email.sender.mailbox

        return DisplayedEmailHeader(
            from = sender,
            toLabel = ExpandableText.Collapsed(formattedReceivers),
            canExtendTo = hasComplexReceiver,
            ccLabel = formattedCc?.let { ShortenableText.Collapsed(it) },
            canExtendCC = hasComplexCc ?: false,
            subject = subj,
            date = email.date.formatRelative(),
        )
    }

    /**
     * Does nothing when the interactor has no cc list. Collapsing always uses the short form,
     * whatever the count.
     */
    fun collapseCc() {
        interactor.cc?.let { shortenableText.postValue(ShortenableText.Collapsed(formatAddresses(it, true))) }
    }

    fun expandCc() {
        interactor.cc?.let { shortenableText.postValue(ShortenableText.Extended(formatAddresses(it, false))) }
    }

    fun collapseReceivers() {
        expandableText.postValue(ExpandableText.Collapsed(formatAddresses(interactor.receivers, true)))
    }

    fun expandReceivers() {
        expandableText.postValue(ExpandableText.Extended(formatAddresses(interactor.receivers, false)))
    }

    /**
     * The header shows a relative date, and this swaps in the full timestamp.
     */
    fun showLongDate() {
        dateLabel.postValue(DateLabel.LongDate(interactor.email.date.formatFullTimestamp()))
    }

    fun hideDate() {
        dateLabel.postValue(DateLabel.NoDate)
    }

    fun clearCache() {
        interactor.clearCache()
    }

    fun showMoveToVisibility() {
        val moveToVisibility = interactor.fetchMoveToVisibility()
        this.moveToVisibility.postValue(MoveToVisibility(moveToVisibility.moveToVisible, moveToVisibility.resetVisible))
    }

    private fun formatContent(content: String?): String {
        // A null body is built as an HTML document with empty content.
        return HtmlBuilder().setContent(content ?: "").buildHtml()
    }

    private fun formatSize(size: UInt): String {
        // Unsigned integer division truncates, so 1500 bytes shows "1 KB" and anything under 1024
        // bytes shows "0 KB".
        return "${size / 1024u} KB"
    }

    private fun toDisplayedBody(email: Email): DisplayedEmailBody {
        val attachments = email.attachments?.map {
            DisplayedAttachment(it.name, formatSize(it.sizeInBytes), false, true)
        }
        return DisplayedEmailBody(
            content = formatContent(email.content),
            attachments = attachments,
            verified = email.verified
        )
    }

    fun deleteEmail() {
        viewModelScope.launch {
            // closeScreen is posted only after deleteEmail returns. If the call throws, the
            // coroutine ends without closing the screen.
            interactor.deleteEmail()
            closeScreen.postValue(true)
        }
    }

    fun fetchEmail() {
        viewModelScope.launch {
            emailHeader.postValue(toDisplayedHeader(interactor.email))
            // The badge is reset only once a body has arrived. A null body skips both steps and
            // closes the screen.
            interactor.fetchEmailBody()
                ?.let {
                    emailBody.postValue(toDisplayedBody(it))
                    interactor.resetBadge()
                }
                ?: closeScreen.postValue(true)
        }
    }

    fun onAttachmentClick(index: Int) {
        val result = interactor.openAttachment(index)
        // A null result, a failed result, or a missing MIME type or cache URI all lead to the
        // error alert.
        if (result?.success == true && result.mimeType != null && result.cacheUri != null) {
            attachmentOpened.postValue(
                DisplayOpenableAttachment(
                    attachment = result.attachment,
                    confirmNeeded = result.attachmentWarningExcepted
                )
            )
        } else {
            alerts.postValue(attachmentOpenError())
        }
    }

    fun attachmentOpenError(): Alert {
        return Alert(
            title = "<Attachment opening error>",
            message = "<Failed to open selected attachment>"
        )
    }

    fun onEncryptionToggled(excepted: Boolean) {
        // Only stores the flag on the interactor. Nothing is posted to the screen.
        interactor.isEncryptionEnabled = excepted
    }

}
