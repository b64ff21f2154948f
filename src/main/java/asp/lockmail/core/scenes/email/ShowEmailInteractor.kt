/*
 * Keeps the state for one open email, the folder path and the selected item, and sends actions on
 * it to the email, attachment and badge workers. The selected email must be assigned before any
 * member that reads it, since it is lateinit. fetchEmailBody reloads the message by uid, stores it
 * back into the selected item and persists it, so later reads and openAttachment see the refreshed
 * copy.
 */
package asp.lockmail.core.scenes.email

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.SelectedEmailItem
import com.ralvetro.crypttalk.logging.AppLogger
import datastore.EmailDataStore
import app.mail.model.MoveToVisibility
import app.mail.model.OpenedAttachment
import app.sync.AttachmentWorker
import app.sync.BadgeWorker
import app.sync.EmailsWorker

class ShowEmailInteractor(
        private val emailsWorker: EmailsWorker,
        private val attachmentWorker: AttachmentWorker,
        private val badgeWorker: BadgeWorker
) : EmailDataStore {

    companion object {}

    override var folderPath: String = ""
    /**
     * Reading it before assignment, directly or through receivers, cc, email or any method, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var emailItem: SelectedEmailItem
    override var isEncryptionEnabled = true
    val receivers: List<EmailAddress>
        get() = emailItem.email.receiver
    val cc: List<EmailAddress>?
        get() = emailItem.email.cc
    val email: Email
        get() = emailItem.email

    fun fetchMoveToVisibility(): MoveToVisibility {
        AppLogger.getInstance().logWarning("Entering fetchMoveToVisibility method...")
        // Case-sensitive prefix checks: "INBOX/Work" enables move-to, "Trash" enables reset, and
        // "Inbox" enables neither.
        val moveToVisible = folderPath.startsWith("INBOX")
        val resetVisible = folderPath.startsWith("Trash")
        return MoveToVisibility(moveToVisible, resetVisible)
    }

    fun clearCache() {
        AppLogger.getInstance().logWarning("Entering clearCache method...")
        attachmentWorker.clearAttachments()
    }

    fun resetBadge() {
        badgeWorker.onComplete()
    }

    suspend fun deleteEmail(): Boolean {
        AppLogger.getInstance().logDebug("Entering deleteEmail method...")
        // The flag is set before the worker call, so it stays true even when the delete returns
        // false or throws.
        emailItem.deletable = true
        return emailsWorker.deleteEmailsByUids(folderPath, listOf(emailItem.email.uid))
    }

    suspend fun fetchEmailBody(): Email? {
        try {
            // A missing folder returns null without logging, unlike a missing email.
            val folder = emailsWorker.fetchFolderByPath(folderPath) ?: return null
            val email = emailsWorker.getEmailByUid(folder, emailItem.email.uid) ?: run {
                AppLogger.getInstance().logError("showEmail method failed, email is moved")
                return null
            }
            // The held item is replaced before persisting, so a failed update still leaves the new
            // copy in memory.
            emailItem.email = email
            emailsWorker.updateEmail(folder, emailItem.email)
            return email
        } catch (e: Exception) {
            AppLogger.getInstance().logError("ShowEmail method failed: ${e.localizedMessage}")
        }
        return null
    }

    fun openAttachment(index: Int): OpenedAttachment? {
        AppLogger.getInstance().logWarning("Entering openAttachment method...")
        // getOrNull returns null, instead of throwing, for a null list or an out-of-range index,
        // for example index 3 with two attachments.
        val attachment = emailItem.email.attachments?.getOrNull(index)
        val openedAttachment = if (attachment != null) {
            val attachmentUri = attachment.uri
            if (attachmentUri != null) {
                OpenedAttachment(attachment, attachment.type, attachmentUri, true, isEncryptionEnabled)
            } else {
                AppLogger.getInstance().logError("showEmail method failed, attachment uri or encryption key is missing")
                null
            }
        } else null
        // A missing uri also reaches this check, so that case logs two errors.
        if (openedAttachment == null) {
            AppLogger.getInstance().logError("showEmail method failed, attachment is missing")
        }
        return openedAttachment
    }
}
