/*
 * Shows a paged list of emails for the interactor's current folder and turns list actions into
 * interactor calls. Domain emails flow from interactor.createPagedEmails through mapEmails and
 * toDisplayedEmail, which also caches each email in interactor.emailsById by uid. Results reach
 * the view through SingleEventLiveData fields set with postValue, mostly from coroutines launched
 * in viewModelScope. Status texts arrive through onMessage once subscribeToChanges registers this
 * object as a MessageTypeListener, and unsubscribeFromChanges removes it.
 */
package asp.lockmail.scenes.email.listemails

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.core.getStringResource as getString2
import app.crypto.MessageTypeListener
import app.emails.model.DisplayedEmail
import app.emails.model.SelectEmailResult
import app.livedata.SingleEventLiveData
import app.mail.model.EmailToDelete
import app.mail.nav.PostponeViewModel
import app.util2.formatRelative
import app.util2.isDrafts
import app.util2.isSent
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.models.MessageType
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.format
import asp.lockmail.core.scenes.email.ListEmailsInteractor
import asp.lockmail.framework.utils.coroutine.AppScope
import asp.lockmail.models.Confirm
import kotlinx.coroutines.launch

class ListEmailsViewModel(
  val interactor: ListEmailsInteractor
) : PostponeViewModel(), MessageTypeListener {

  /**
   * Each event field is written with postValue, so it can be set from inside launched coroutines.
   */
  val composingState = SingleEventLiveData<Boolean>()
  val syncFinished = SingleEventLiveData<Boolean>()
  val selectedEmailState = SingleEventLiveData<SelectEmailResult>()
  val statusMessage = SingleEventLiveData<String>()
  val folderProtected = SingleEventLiveData<Boolean>()
  val confirmDialog = SingleEventLiveData<Confirm>()
  val unreadFlag = SingleEventLiveData<Boolean>()
  val loading = SingleEventLiveData<Boolean>()
  val actionDone = SingleEventLiveData<Boolean>()

  /**
   * Null when the interactor has no current folder.
   */
  val folderFlags get() = interactor.currentFolder?.flags

  /**
   * Application-wide context used for the string lookups in onMessage and showInboxNotification.
   */
  private val context = LockMailApplication.instance

  companion object {
    private const val PAGE_SIZE = 15
    private const val PREFETCH_DISTANCE = 5
    private const val INITIAL_LOAD_SIZE = 30

    /**
     * Pages hold 15 items, the next page is requested 5 items before the end, and the first load
     * asks for 30. With placeholders off, the list size counts only loaded items.
     */
    val pagingConfig = PagedList.Config.Builder()
      .setPageSize(PAGE_SIZE)
      .setPrefetchDistance(PREFETCH_DISTANCE)
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
      .build()
  }

  /**
   * Transforms domain Email objects to DisplayedEmail for UI
   */
  private fun mapEmails(emails: List<Email>): List<DisplayedEmail> {
    return emails.map { email ->
      val displayedEmail = email.toDisplayedEmail()
      // Each mapped page caches the domain email under its uid, replacing any earlier entry with
      // the same uid.
      interactor.emailsById[email.uid] = email
      displayedEmail
    }
  }

  suspend fun loadEmails() {
    // Only delegates to interactor.deleteAllEmailThisFolder; the delete-all confirm calls it.
    interactor.deleteAllEmailThisFolder()
  }

  fun updateComposingState() {
    val isComposing = interactor.checkComposing()

    composingState.postValue(isComposing)
  }

  /**
   * Extension function to convert domain model to UI model
   */
  private fun Email.toDisplayedEmail(): DisplayedEmail {
    // Answered takes precedence over Forwarded when both flags are set, and None is kept when
    // neither is.
    var state: ListEmails.DisplayedEmailState = ListEmails.DisplayedEmailState.None

    if (this.flags.contains(EmailFlag.emailFlagAnswered)) {
      state = ListEmails.DisplayedEmailState.Answered
    } else if (flags.contains(EmailFlag.emailFlagForwarded)) {
      state = ListEmails.DisplayedEmailState.Forwarded
    }

    val read = this.flags.contains(EmailFlag.emailFlagSeen)
    // When displayName is null, the mailbox is shown instead.
    var sender = this.sender.displayName ?: this.sender.mailbox
    val folder = interactor.currentFolder
    val isDraft = folder != null && folder.isDrafts()
    val isSent = folder != null && folder.isSent()

    // Drafts and sent folders show the receivers instead of the sender
    if (isDraft || isSent) {
      // Two receivers become "a, b", each formatted by format(). With no receivers, a placeholder
      // string is shown instead.
      sender = if (this.receiver.isNotEmpty()) {
        this.receiver.joinToString(", ") { it.format() }
      } else {
        getString2(R.string.global_alert_send_email_without_receiver_title_text)
      }
    }

    // Only a zero-length subject is replaced, so a subject of spaces is kept as is.
    val subject = this.subject.ifEmpty {
      getString2(R.string.no_subject)
    }

    return DisplayedEmail(
      this.uid,
      sender,
      this.date.formatRelative(),
      subject,
      this.hasAttachment,
      read,
      state
    )
  }

  override fun onMessage(messageType: MessageType) {
    // Because this when is used as an expression, it must cover every MessageType, so a new type
    // needs a branch here.
    val message = when (messageType) {
      MessageType.EMAIL_SEND -> context.getString(R.string.message_status_email_sent_text)
      MessageType.EMAIL_POSTPONE -> context.getString(R.string.message_status_draft_saved_text)
      MessageType.FOLDER_SYNC -> context.getString(R.string.message_status_directory_up_to_date_text)
      MessageType.EMAIL_DELETE -> context.getString(R.string.message_status_email_deleted_text)
      MessageType.SEND_ERROR -> context.getString(R.string.global_snackbar_not_sended_email)
    }

    statusMessage.postValue(message)
  }

  fun showInboxNotification(onTop: Boolean) {
    val notification = context.getString(R.string.notification_title_text)

    // Nothing is posted unless the list is not on top and the folder path is exactly "INBOX".
    if (!onTop && interactor.currentFolder?.path == "INBOX") {
      statusMessage.postValue(notification)
    }
  }

  fun updateUnreadFlag() {
    // The value returned by the toggle is posted as the new unread-only state.
    val unreadOnly = interactor.toggleUnreadOnly()

    unreadFlag.postValue(unreadOnly)
  }

  fun fetchDeleteAllEmailConfirm() {
    val context = LockMailApplication.instance
    val title = context.getString(R.string.global_alert_deleting_all_emails_title_text)
    val description = context.getString(R.string.global_alert_deleting_all_emails_description_text)
    val yesButton = context.getString(R.string.global_uicontrol_yes_button_text)
    val noButton = context.getString(R.string.global_uicontrol_no_button_text)

    // The yes action runs loadEmails in viewModelScope and posts actionDone only after it returns.
    // The no action does nothing.
    val confirm = Confirm(
      title,
      description,
      yesButton,
      noButton,
      {
        viewModelScope.launch {
          loadEmails()

          actionDone.postValue(true)
        }
      },
      {}
    )

    confirmDialog.postValue(confirm)
  }

  /**
   * Gets paged emails as LiveData of PagedList
   */
  fun getPagedEmails(): LiveData<PagedList<DisplayedEmail>> {
    // Each call builds a new LiveData, and each page is mapped as it loads, so emailsById fills
    // page by page.
    return interactor.createPagedEmails()
      .mapByPage { emails -> mapEmails(emails) }
      .toLiveData(config = pagingConfig)
  }

  fun deleteEmails(emailsToDelete: List<EmailToDelete>) {
    viewModelScope.launch {
      interactor.deleteEmails(emailsToDelete)

      // Posted only after the suspended deletion has returned.
      actionDone.postValue(true)
    }
  }

  fun markEmailsRead(emailIds: List<Long>) {
    viewModelScope.launch {
      // Posts whatever readAllEmail returns, not a fixed true.
      actionDone.postValue(interactor.readAllEmail(emailIds))
    }
  }

  fun subscribeToChanges(): Unit = interactor.registerMessageReceiver(this)

  fun selectEmail(uid: Long) {
    viewModelScope.launch {
      val result = interactor.selectEmail(uid)
      // isDraft falls back to false when fetchFolderFlag returns null.
      val isDraft = interactor.fetchFolderFlag()
        ?.contains(FolderFlag.folderFlagDrafts) ?: false

      selectedEmailState.postValue(SelectEmailResult(result, isDraft))
    }
  }

  fun syncContacts() {
    // Runs through AppScope.instance rather than viewModelScope, so it is not tied to this view
    // model's scope.
    AppScope.instance.runInAppScope {
      interactor.syncContacts()
    }
  }

  fun syncEmails(silent: Boolean = false) {
    viewModelScope.launch {
      // In silent mode, loading is never posted, but syncFinished is posted either way.
      if (!silent) {
        loading.postValue(true)
      }

      interactor.emptyFolder()

      if (!silent) {
        loading.postValue(false)
      }

      syncFinished.postValue(true)
    }
  }

  fun markEmailsUnread(emailIds: List<Long>) {
    viewModelScope.launch {
      actionDone.postValue(interactor.unreadAllEmail(emailIds))
    }
  }

  fun unsubscribeFromChanges() {
    interactor.unregisterMessageReceiver(this)
  }

  fun checkFolderProtection() {
    viewModelScope.launch {
      // Only a protected database is checked. In that case true is posted when the current folder
      // does not exist, and nothing is posted otherwise.
      if (StateMachines.appDatabase.isProtected()) {
        val isExistingFolder = interactor.isExistingFolder()
        folderProtected.postValue(!isExistingFolder)
      }
    }
  }
}
