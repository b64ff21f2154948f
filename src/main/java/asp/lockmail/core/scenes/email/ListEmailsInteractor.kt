/*
 * Holds the state of an email list screen: the current folder, the selected and composing email,
 * an id-keyed email cache and an unread-only toggle. It turns list actions into calls on the
 * emails, contacts, groups and outbox workers. Most actions read currentFolder and return early or
 * give a fixed result when it is null, so callers should set it first. Selection and bulk read or
 * unread depend on emailsById, which this class exposes but never fills itself.
 */
package asp.lockmail.core.scenes.email

import androidx.paging.DataSource

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.SelectedEmailItem
import asp.lockmail.core.domain.models.StateMachines

import com.ralvetro.crypttalk.logging.AppLogger

import java.util.concurrent.CancellationException

import contracts.ListEmailsContract
import app.crypto.MessageTypeListener
import app.crypto.ReceiverRegistry
import app.mail.model.EmailToDelete
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker
import app.sync.SyncEvent

class ListEmailsInteractor(private val emailsWorker: EmailsWorker,
                           private val contactsWorker: ContactsWorker,
                           private val groupsWorker: GroupsWorker,
                           private val outboxWorker: OutboxWorker)
    : ListEmailsContract {

    companion object {
    }

    override var selectedEmail: SelectedEmailItem? = null
        get() {
            return field
        }

    override var composingEmail: Email? = null
        get() {
            return field
        }

    override var currentFolder: Folder? = null
        get() {
            return field
        }

    override val emailsById: HashMap<Long, Email> = HashMap()
    /**
     * Flipped by toggleUnreadOnly and passed to emailsDataSource when the paged list is built; it
     * starts false, so every email is listed.
     */
    private var unreadOnly = false

    fun checkComposing(): Boolean {
        AppLogger.getInstance().logWarning("Entering checkComposing method...")

        // A found draft is moved into composingEmail and cleared from the worker, so a second call
        // returns false until a new draft is stored.
        val email = emailsWorker.fetchComposingEmail()
        return if (email != null) {
            composingEmail = email
            emailsWorker.clearComposingEmail()

            true
        } else {
            false
        }
    }

    suspend fun deleteAllEmailThisFolder() {
        // With no current folder nothing is emptied.
        val currentFolder = currentFolder ?: return
        emailsWorker.emptyFolder(currentFolder)
    }

    suspend fun deleteEmails(emailsToDelete: List<EmailToDelete>) {
        AppLogger.getInstance().logWarning("Entering deleteEmails method...")

        val allUid = emailsToDelete.map { it.uid }
        // The uids are collected first, but nothing is deleted when no folder is selected.
        val folderPath = currentFolder?.path ?: return

        emailsWorker.deleteEmailsByUids(folderPath, allUid)
    }

    fun fetchFolderFlag(): FolderFlag? {
        AppLogger.getInstance().logDebug("Entering fetchFolderFlag method...")
        return currentFolder?.flags
    }

    suspend fun isExistingFolder(): Boolean {
        val folderPath = currentFolder?.path ?: return false
        return emailsWorker.fetchFolderByPath(folderPath) != null
    }

    suspend fun readAllEmail(emailIds: List<Long>): Boolean {
        AppLogger.getInstance().logDebug("Entering readAllEmail method...")

        // Ids missing from emailsById are dropped silently; for ids [1, 2, 9] with only 1 and 2
        // cached, only those two are marked.
        val emailsToMarkAsRead = emailsById.filterKeys { emailIds.contains(it) }.values.toList()
        // With no folder this returns true, whereas unreadAllEmail returns false in the same case.
        val folder = currentFolder ?: return true
        return emailsWorker.markEmails(folder, emailsToMarkAsRead)
    }

    /**
     * Both emailsWorker and outboxWorker must implement ReceiverRegistry, or the cast throws
     * ClassCastException; unregisterMessageReceiver mirrors this.
     */
    fun registerMessageReceiver(receiver: MessageTypeListener) {
        AppLogger.getInstance().logWarning("Entering registerMessageReceiver method...")
        (emailsWorker as ReceiverRegistry).addReceiver(receiver)
        (outboxWorker as ReceiverRegistry).addReceiver(receiver)
    }

    fun selectEmail(uid: Long): Boolean {
        AppLogger.getInstance().logDebug("Entering selectEmail method...")

        // An unknown uid returns false and leaves selectedEmail unchanged.
        val selectedUiEmail = emailsById.get(uid) ?: return false
        selectedEmail = SelectedEmailItem(selectedUiEmail, false)

        return true
    }

    suspend fun syncContacts(): Boolean {
        try {
            // Returns false without syncing when not authenticated; contacts sync before groups.
            if (!StateMachines.authentication.isAuthenticated) {
                return false
            }

            AppLogger.getInstance().logWarning("Entering syncContacts method...")
            contactsWorker.sync()
            groupsWorker.sync()
            return true
        } catch (ex: CancellationException) {
            AppLogger.getInstance().logDebug("Failed syncContacts CancellationException: ${ex.localizedMessage}")
            return false
        }
    }

    fun toggleUnreadOnly(): Boolean {
        unreadOnly = !unreadOnly
        return unreadOnly
    }

    suspend fun unreadAllEmail(emailIds: List<Long>): Boolean {
        AppLogger.getInstance().logDebug("Entering unreadAllEmail method...")

        val emailsToMarkAsUnread = emailsById.filterKeys { emailIds.contains(it) }.values.toList()
        val folder = currentFolder ?: return false
        return emailsWorker.unreadEmails(folder, emailsToMarkAsUnread)
    }

    fun unregisterMessageReceiver(receiver: MessageTypeListener) {
        AppLogger.getInstance().logWarning("Entering unregisterMessageReceiver method...")
        (emailsWorker as ReceiverRegistry).removeReceiver(receiver)
        (outboxWorker as ReceiverRegistry).removeReceiver(receiver)
    }

    fun createPagedEmails(): DataSource.Factory<Int, Email> {
        // Without a current folder, id 0 is passed as the folder id.
        val folderId = currentFolder?.id ?: 0L

        return emailsWorker.emailsDataSource(folderId, unreadOnly)
    }

    suspend fun emptyFolder() {
        // Requests a folder sync for the current folder's path; with no folder the event carries a
        // null path.
        return emailsWorker.sync(SyncEvent.FolderSyncEvent(currentFolder?.path))
    }
}
