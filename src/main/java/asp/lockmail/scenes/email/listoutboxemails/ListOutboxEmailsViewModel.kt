/*
 * Backs an outbox list screen: it exposes outbox messages as paged LiveData of display items, runs
 * delete and resend through the interactor in viewModelScope, and turns status events into text.
 * The interactor is lateinit and must be assigned before any other call. While registered through
 * subscribe, this object receives onMessage callbacks, and unsubscribe should pair with it.
 */
package asp.lockmail.scenes.email.listoutboxemails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.toLiveData

import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.models.MessageType
import asp.lockmail.core.domain.models.OutboxEmailState
import asp.lockmail.core.domain.models.OutboxMessage
import asp.lockmail.core.scenes.email.ListOutboxEmailsInteractor

import app.livedata.SingleEventLiveData

import app.crypto.MessageTypeListener

import app.util2.formatRelative

import kotlinx.coroutines.launch

import outbox.DisplayedOutboxEmail

class ListOutboxEmailsViewModel : ViewModel(), MessageTypeListener {
    val statusMessage = SingleEventLiveData<String>()
    /**
     * Gets a value only when the interactor reports that a resend did not succeed.
     */
    val resendFailedIds = SingleEventLiveData<Long>()

    lateinit var interactor: ListOutboxEmailsInteractor

    private val context = LockMailApplication.getContext()

    /**
     * Uses postValue, so the callback may arrive on any thread.
     */
    override fun onMessage(messageType: MessageType) {
        statusMessage.postValue(getStatusText(messageType))
    }

    /**
     * Because this when is an expression, it must cover every MessageType, so a new type needs a
     * branch here.
     */
    fun getStatusText(messageType: MessageType) = when (messageType) {
        MessageType.EMAIL_SEND -> context.getString(R.string.message_status_email_sent_text)
        MessageType.EMAIL_POSTPONE -> context.getString(R.string.message_status_draft_saved_text)
        MessageType.FOLDER_SYNC -> context.getString(R.string.message_status_directory_up_to_date_text)
        MessageType.EMAIL_DELETE -> context.getString(R.string.message_status_email_deleted_text)
        MessageType.SEND_ERROR -> context.getString(R.string.global_snackbar_not_sended_email)
    }

    fun subscribe() {
        interactor.registerMessageReceiver(this)
    }

    fun unsubscribe() {
        interactor.unregisterMessageReceiver(this)
    }

    /**
     * Each call builds a new LiveData, so callers should keep one instance rather than call this
     * repeatedly.
     */
    fun outboxEmails() = interactor
        .getOutboxMessages()
        .map { it.toListItem() }
        .toLiveData(pagingConfig)

    fun deleteOutboxEmail(id: Long) {
        viewModelScope.launch {
            interactor.deleteOutboxEmail(id)
        }
    }

    fun resendOutboxEmail(id: Long) {
        viewModelScope.launch {
            // A false result is reported through resendFailedIds, and a true result sends nothing.
            val sent = interactor.resendOutboxEmail(id)
            // Report the id of an email that could not be resent
            if (!sent) {
                resendFailedIds.postValue(id)
            }
        }
    }

    /**
     * Joins cc after to, so to "a@x" with cc "b@x" gives "a@x, b@x", and a null cc leaves just
     * "a@x".
     */
    fun OutboxMessage.toListItem() = DisplayedOutboxEmail(
        id = id,
        receiver = cc?.let { "$to, $it" } ?: to,
        date = date.formatRelative(),
        subject = subject,
        isSendingInProgress = status == OutboxEmailState.Sending,
        hasAttachment = attachment
    )

    companion object {
        // Loads 30 items first, then pages of 15, fetching more within 5 items of the edge, with
        // no placeholder rows.
        private val pagingConfig = Config(
            pageSize = 15,
            prefetchDistance = 5,
            initialLoadSizeHint = 30,
            enablePlaceholders = false
        )
    }
}
