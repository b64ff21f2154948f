/*
 * Keeps the local mail store in step with the remote mailbox and applies user actions on both
 * sides. Events reach sync, which picks a folder and runs syncFolder: it fetches mails above the
 * highest stored uid, inserts the new ones, copies server flags onto stored ones, drops vanished
 * ones, updates the folder row and dispatches FOLDER_SYNC. Flag changes, deletes and moves go to
 * the server through mb first and then to the repositories, and moves end in deleteEmailsByUids.
 * Outgoing mail is built by encryptedEmail and is then either appended to drafts or written to a
 * file queued for the outbox worker. folderCache, which only fetchFolders fills, backs the path
 * lookups, while the mail being written lives in the preferences.
 */
package asp.lockmail.framework.workers

import android.content.Context
import androidx.paging.DataSource
import app.crypto.MessageDispatcher
import app.crypto.MessageTypeListener
import app.crypto.ReceiverRegistry
import app.gateway.AttachmentFileGateway
import app.gateway.MailboxGateway
import app.keystore.AddressBookApi
import app.keystore.MailSettingsProvider
import app.keystore.PgpCrypto
import app.mail.model.FetchedSection
import app.mail.model.FetchedSectionItem
import app.sync.Conditions
import app.sync.EmailsWorker
import app.sync.OutboxWorker
import app.sync.SyncEvent
import app.sync.WorkerEvent
import app.sync.WorkerStore
import asp.lockmail.core.common.enums.LoadingStep
import app.encoding.encodeBase64
import app.random.RandomGenerator
import asp.lockmail.core.common.models.DecryptBean
import asp.lockmail.core.common.models.EncryptBean
import asp.lockmail.core.common.models.HeaderLabels
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.common.models.LegacyReplaceElements
import asp.lockmail.core.common.models.MessageType
import asp.lockmail.core.data.repositories.EmailRepository
import asp.lockmail.core.data.repositories.FolderRepository
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.notification.NotificationType
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import com.ralvetro.crypttalk.logging.AppLogger
import java.io.File
import java.util.Date
import java.util.UUID

/**
 * Syncs the mails of a folder from the mailbox into the local email repository and carries out
 * the mail actions (read, move, delete, folders) on both sides. Registers with the worker store
 * like the other workers; listeners added here get the dispatcher's message types.
 */
class EmailsWorkerImpl(
    private val mb: MailboxGateway,
    private val attachmentFiles: AttachmentFileGateway,
    private val dispatch: MessageDispatcher,
    private val db: DatabaseManager,
    private val prefs: LockmailPreferences,
    private val pgp: PgpCrypto,
    private val addressBookApi: AddressBookApi,
    private val context: Context,
    private val mailSettingsProvider: MailSettingsProvider,
    private val mailSessionProvider: MailSessionProvider,
    store: WorkerStore,
    private val outbox: OutboxWorker,
) : EmailsWorker, ReceiverRegistry {

    /**
     * Assigned by initRepositories and replaced whenever the database listener fires; every method
     * reads the field at call time, so it always uses the current repository.
     */
    private lateinit var emailRepository: EmailRepository
    private lateinit var folderRepository: FolderRepository
    /**
     * Filled only by fetchFolders, including through loadFolders, and reset to null by
     * clearFolderCache; while it is null, getFolderPathForAction and trashPath return an empty
     * string.
     */
    private var folderCache: List<Folder>? = null
    /** The mail being written, kept in the preferences so it outlives the process. */
    private var composingEmail: Email?
        get() = prefs.composingEmail
        set(value) { prefs.composingEmail = value }
    private val workerId = "EmailsWorker"
    /**
     * Always null, so getOnCancel gives the store no cancel action.
     */
    private val callback: (() -> Unit)? = null
    /**
     * getSyncState returns this same instance on every call.
     */
    private val config = Conditions(
        true, true, Background.SM.Companion.State.InForeground, listOf(NotificationType.NewMessage),
        true, true, true, true, true, true, true, true
    )

    init {
        // The repositories are lateinit, so they must exist before the worker can receive events.
        initRepositories()
        // Any transition of the database state machine rebuilds both repositories, whatever its
        // two arguments are, so later reads of the fields use the new database.
        StateMachines.appDatabase.listeners.add { _, _ -> initRepositories() }
        // The worker attaches itself to the store last, after both repositories exist.
        store.attachWorker(this)
    }

    private fun initRepositories() {
        emailRepository = db.createEmailRepository()
        folderRepository = db.createFolderRepository()
    }

    override val id get() = workerId
    override val retryCount = 2
    override fun getSyncState(): Conditions = config
    override fun getOnCancel(): (() -> Unit)? = callback
    override fun getLoadingStep(): LoadingStep? = LoadingStep.Emails

    /**
     * A folder event syncs that folder; any other event syncs the inbox.
     */
    override suspend fun sync(event: WorkerEvent?) {
        try {
            // The mail session is refreshed only for a SyncRequestedEvent flagged duringLoading;
            // every other event uses the current session.
            if (event is SyncEvent.SyncRequestedEvent && event.duringLoading) {
                mailSessionProvider.refresh()
            }
            val path = (event as? SyncEvent.FolderSyncEvent)?.path
            if (path != null) {
                syncEmailsInFolder(path)
            } else {
                // If there is no inbox folder, nothing is synced and no error is raised.
                getFolderByFlag(FolderFlag.folderFlagInbox)?.let { syncEmailsInFolder(it) }
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, whether it comes from the session refresh, the
            // fetch or the repositories, so sync never throws to its caller.
            AppLogger.getInstance().logInfo("Failed to sync emails. Error:" + e.localizedMessage)
        }
    }

    override suspend fun syncEmailsInFolder(folder: Folder, progress: ((Int, Int) -> Unit)?) {
        syncFolder(folder, progress)
    }

    override suspend fun syncEmailsInFolder(folderPath: String, progress: ((Int, Int) -> Unit)?) {
        // An unknown path does nothing: no sync runs, no error is raised and progress is never
        // called.
        folderRepository.getFolderByPath(folderPath)?.let { syncFolder(it, progress) }
    }

    /**
     * Stores the new mails dated within the sync interval, takes over the server's flags for the
     * known ones, drops the vanished ones and returns how many were added.
     */
    private suspend fun syncFolder(folder: Folder, progress: ((Int, Int) -> Unit)?): Int {
        // The stored uids are read before the fetch, because they decide which fetched mails are
        // new and which only get their flags updated.
        val known = emailRepository.getAllUids(folder).toSet()
        // The fetch starts one past the highest stored uid: stored uids 10, 11 and 15 give 16, and
        // an empty folder gives 1. The progress counts are converted with toInt.
        val (emails, vanished) = mb.fetchNewEmails(folder, (known.maxOrNull() ?: 0L) + 1) { current, total ->
            progress?.invoke(current.toInt(), total.toInt())
        }
        val since = prefs.syncInterval.getDate()
        // A mail counts as new only if its uid is not stored and its date is not before since. A
        // mail dated exactly at since is kept, and older new mails are never inserted.
        val added = emails.filter { it.uid !in known && !it.date.before(since) }
        emailRepository.insertEmails(folder, added)
        // For mails that are already stored, the server's flags replace the stored flags, one
        // repository call per mail.
        emails.filter { it.uid in known }.forEach { emailRepository.setEmailFlag(folder, it.uid, it.flags) }
        if (vanished.isNotEmpty()) {
            emailRepository.deleteEmails(folder.id, vanished)
        }
        // If the server returns no status, the folder keeps its old one.
        folder.status = mb.getFolderStatus(folder) ?: folder.status
        // The count is read again after the inserts and deletes, so it reflects the local store
        // rather than the server.
        folder.totalElements = emailRepository.getAllUids(folder).size
        folder.lastSyncDate = Date()
        folderRepository.updateFolder(folder)
        // The dispatch happens after the folder row is saved, so listeners see the new totals.
        dispatch.dispatch(MessageType.FOLDER_SYNC)
        // Only inserted mails are counted; flag updates and deletions are not.
        return added.size
    }

    /**
     * The drawer menu (EmailInteractor.fetchMenu): the folders section, whose item ids are list
     * positions so selectFolder finds the folder again, and the others section with the fixed
     * settings (1001) and outbox (1002) entries, which carry no folder.
     */
    override suspend fun syncFolderList(folders: List<Folder>): List<FetchedSection> = listOf(
        FetchedSection(1003, folders.mapIndexed { i, folder -> FetchedSectionItem(i, true, true, folder) }),
        FetchedSection(1004, listOf(FetchedSectionItem(1001, true, true, null), FetchedSectionItem(1002, true, true, null)))
    )

    /**
     * Returns the number of new mails and the folder's unread count.
     */
    override suspend fun refreshEmails(folder: Folder, needsStatusMessage: Boolean): Pair<Int, Int> {
        // Unlike sync, this path catches nothing, so fetch and repository errors reach the caller.
        val added = syncFolder(folder, null)
        return Pair(added, emailRepository.countUnread(folder))
    }

    /**
     * A reply marks the original mail answered, a forward marks it forwarded (both also seen),
     * on the server and locally; other modes change nothing.
     */
    override suspend fun applyEmailAction(email: Email, mode: EmailActionType, folder: Folder) {
        val flag = when (mode) {
            // Flags are combined by ORing their raw values, so the original mail keeps its other
            // flags and gains forwarded or answered plus seen.
            EmailActionType.FORWARD -> EmailFlag(EmailFlag.emailFlagForwarded.rawValue or EmailFlag.emailFlagSeen.rawValue)
            EmailActionType.REPLY, EmailActionType.REPLYALL ->
                EmailFlag(EmailFlag.emailFlagAnswered.rawValue or EmailFlag.emailFlagSeen.rawValue)
            else -> return
        }
        mb.addFlags(folder, listOf(email.uid), flag)
        // The local value is the passed mail's flags ORed with the new ones, not the flags read
        // from the store. It is written whatever addFlags returns.
        emailRepository.setEmailFlag(folder, email.uid, EmailFlag(email.flags.rawValue or flag.rawValue))
    }

    /**
     * The stored mail; while its body is not downloaded yet, the mail fetched from the server,
     * decrypted with the account's keys and its signer checked (verified 0), built from its
     * headers and the decrypted content (with the stored id, flags and addresses, whose state is
     * the address book's), each attachment's data in a file of its own.
     */
    override suspend fun getEmailByUid(folder: Folder, uid: Long): Email? {
        // A mail that is not stored gives null without any server call.
        val email = emailRepository.fetchEmail(folder, uid) ?: return null
        if (emailRepository.isMessageContentDownloaded(folder, uid)) return email
        // The body is fetched only while it is not yet marked downloaded. This method does not
        // store the result; updateEmail sets that mark.
        val data = mb.getEmailData(folder, uid)
        val (content, signed) = decrypt(email.sender.mailbox, data.encryptedContent)
        // The mail is built from the server's data, then gets the stored id, flags and addresses,
        // so the local identity and state win over the fetched copy.
        return mb.buildEmail(uid, data.data, content).apply {
            id = email.id
            flags = email.flags
            sender = email.sender; receiver = email.receiver; cc = email.cc
            verified = if (signed) 0 else 1
            // Each attachment gets its uri and key set on the returned mail by storeAttachment.
            attachments?.forEach { storeAttachment(it) }
        }
    }

    /** The sender's certificates come from the address book; none found leaves the signer unchecked. */
    private suspend fun decrypt(sender: String, encrypted: ByteArray): Pair<ByteArray, Boolean> {
        // The account's private keys come from the profile repository, keyed by prefs.accountId.
        val keys = db.createProfileRepository().getKeys(prefs.accountId)
        val certificates = try {
            // Only entries whose address equals the sender, ignoring case, contribute public keys;
            // all of their certificates are flattened into one list.
            addressBookApi.getUserAllCertificates(listOf(sender)).certificates.orEmpty()
                .filter { it.address.equals(sender, ignoreCase = true) }
                .flatMap { it.certificates.orEmpty() }.map { it.publicKey }
        } catch (e: Exception) {
            // A failed lookup is handled like finding no certificates: decryption still runs, with
            // an empty list.
            AppLogger.getInstance().logInfo("Failed to fetch the sender's certificates. Error:" + e.localizedMessage)
            emptyList()
        }
        // The account mailbox, which is the SMTP user name, names the account for the PGP call.
        return pgp.decrypt(getUserMailbox(), DecryptBean(encrypted, sender, keys, certificates))
    }

    /** Writes the attachment's data to a file encrypted under a key of its own; the attachment keeps the file's uri and the key. */
    private fun storeAttachment(attachment: Attachment) {
        // A new random key is made for each attachment, so no two files share a key.
        val key = RandomGenerator.randomKey32()
        // When the gateway returns no uri, the method returns before assigning anything, so the
        // attachment keeps its old uri and gets no encKey.
        attachment.uri = attachmentFiles.getAttachmentUri(attachment, SecureString(key, key.size)) ?: return
        // The key is kept on the attachment as Base64 text.
        attachment.encKey = key.encodeBase64()
    }

    override suspend fun updateEmail(folder: Folder, email: Email): Boolean =
        emailRepository.updateEmail(folder, email).also { if (it) emailRepository.markContentDownloaded(folder, email.uid) }

    override suspend fun fetchFolders(): List<Folder> =
        folderRepository.getFolders().also { folderCache = it }

    override suspend fun fetchFolderByPath(path: String): Folder =
        folderRepository.getFolderByPath(path) ?: throw DatabaseError.CannotFetch("No folder with path $path")

    /**
     * Reads the folder list from the server into the local store; null when the server fails.
     */
    override suspend fun loadFolders(): List<Folder>? = try {
        // The server list is written into the store before it is read back, so the returned list
        // and folderCache match the server.
        folderRepository.syncFolders(mb.getAllFolders())
        fetchFolders()
    } catch (e: Exception) {
        AppLogger.getInstance().logInfo("Failed to load folders. Error:" + e.localizedMessage)
        null
    }

    override suspend fun folderExists(path: String): Boolean = folderRepository.getFolderByPath(path) != null

    override suspend fun loadEmails(folder: Folder): List<Email> = emailRepository.fetchAllEmails(folder)

    /**
     * Marks the unread ones of the given mails read on the server and locally.
     */
    override suspend fun markEmails(folder: Folder, emails: List<Email>): Boolean {
        // Only unseen mails are sent. If none are left, the method returns true without a server
        // call.
        val uids = emails.filter { !it.flags.contains(EmailFlag.emailFlagSeen) }.map { it.uid }
        if (uids.isEmpty()) return true
        val result = mb.addFlags(folder, uids, EmailFlag.emailFlagSeen)
        // The local update runs whatever the server returned; the returned value is the server's
        // result.
        emailRepository.markEmailsRead(folder, uids)
        return result
    }

    override suspend fun unreadEmails(folder: Folder, emails: List<Email>): Boolean {
        // This mirrors markEmails: only seen mails lose the flag, and if none are seen it returns
        // true at once.
        val uids = emails.filter { it.flags.contains(EmailFlag.emailFlagSeen) }.map { it.uid }
        if (uids.isEmpty()) return true
        val result = mb.removeFlags(folder, uids, EmailFlag.emailFlagSeen)
        emailRepository.markEmailsUnread(folder, uids)
        return result
    }

    /**
     * Deletes the mails for good: flagged deleted and expunged on the server, then removed with
     * their attachment files locally.
     */
    override suspend fun deleteEmailsByUids(folder: String, uids: List<Long>): Boolean {
        // An unknown path throws here, before any server call.
        val target = fetchFolderByPath(folder)
        val flagged = mb.addFlags(target, uids, EmailFlag.emailFlagDeleted)
        // The expunge runs even when flagging failed.
        val expunged = mb.clearFolder(target)
        // Attachment paths are read before the rows are deleted, because they can no longer be
        // found once the rows are gone.
        emailRepository.fetchAttachmentPaths(target, uids).takeIf { it.isNotEmpty() }?.let {
            attachmentFiles.deleteFiles(it)
        }
        emailRepository.deleteEmails(target.id, uids)
        target.totalElements = emailRepository.getAllUids(target).size
        folderRepository.updateFolder(target)
        dispatch.dispatch(MessageType.EMAIL_DELETE)
        // Returns true only if both server steps succeeded; the local deletion and the
        // EMAIL_DELETE dispatch happen either way.
        return flagged && expunged
    }

    /**
     * Copies the mails to the other folder, then deletes them from the first one.
     */
    override suspend fun moveEmails(from: String, to: String, uids: List<Long>): Boolean {
        // Both folder lookups can throw CannotFetch. An empty result means nothing was moved, and
        // the source folder is left untouched.
        val moved = mb.moveEmails(fetchFolderByPath(from), fetchFolderByPath(to), uids)
        if (moved.isEmpty()) return false
        // Only the keys of the returned map are removed from the source, so mails the server did
        // not report stay there. The result of deleteEmailsByUids is not checked.
        deleteEmailsByUids(from, moved.keys.toList())
        return true
    }

    /** Creates the folder on the server, then reads the folder list again. */
    override suspend fun createFolder(path: String): Boolean {
        // On failure the store is left untouched; the result of loadFolders does not affect the
        // returned value.
        if (!mb.createFolder(path)) return false
        loadFolders()
        return true
    }

    /** Renames the folder's own row (its mails stay), then reads the folder list for its subfolders. */
    override suspend fun renameFolder(path: String, newPath: String): Boolean {
        if (!mb.renameFolder(path, newPath)) return false
        // Only the row stored under the old path is renamed here; subfolder rows are corrected by
        // the loadFolders that follows.
        folderRepository.getFolderByPath(path)?.let {
            it.path = newPath
            folderRepository.updateFolder(it)
        }
        loadFolders()
        return true
    }

    override suspend fun deleteFolder(path: String): Boolean {
        // The local row is deleted and the cache cleared only after the server has deleted the
        // folder.
        if (!mb.deleteFolder(path)) return false
        folderRepository.deleteFolder(path)
        // With the cache cleared, trashPath and getFolderPathForAction return an empty string
        // until fetchFolders runs again.
        clearFolderCache()
        return true
    }

    override suspend fun emptyFolder(folder: Folder) {
        val uids = emailRepository.getAllUids(folder)
        // An empty folder makes no server call. Otherwise the folder is looked up again by its
        // path, so an unknown path throws.
        if (uids.isNotEmpty()) deleteEmailsByUids(folder.path, uids)
    }

    override suspend fun emailExistsInFolder(folder: Folder, email: Email): Boolean =
        emailRepository.fetchEmailFlags(folder, email.uid) != null

    override suspend fun saveEmailsToFolder(folder: Folder, emails: List<Email>): Boolean = try {
        emailRepository.insertEmails(folder, emails)
        true
    } catch (e: DatabaseError.DatabaseException) {
        AppLogger.getInstance().logInfo("Failed to save emails. Error:" + e.localizedMessage)
        false
    }

    /**
     * Drafts for postponed and delayed mails, the sent folder for the rest; from the folder list
     * fetchFolders last read.
     */
    override fun getFolderPathForAction(emailMode: EmailActionType): String {
        val flag = when (emailMode) {
            EmailActionType.POSTPONED, EmailActionType.DELAYED -> FolderFlag.folderFlagDrafts
            else -> FolderFlag.folderFlagSentMail
        }
        // For example, POSTPONED looks up the cached folder with the drafts flag. A missing cache
        // or no matching folder gives an empty string.
        return folderCache?.firstOrNull { it.flags.containsRawValue(flag) }?.path ?: ""
    }

    override suspend fun getFolderByFlag(flag: FolderFlag): Folder? = folderRepository.fetchFolderByFlag(flag)

    override fun emailsDataSource(folderId: Long, onlyUnread: Boolean): DataSource.Factory<Int, Email> =
        emailRepository.fetchEmailsWithChanges(folderId, onlyUnread).mapByPage { it.filterNotNull() }

    /** Keeps the mail being written; currentEmail gives it back. */
    override suspend fun saveEmail(email: Email) {
        composingEmail = email
    }

    override fun removeEmail(email: Email) {
        // The mail is compared with Email's equals; any other mail leaves the stored one in place.
        if (composingEmail == email) composingEmail = null
    }

    override fun fetchComposingEmail(): Email? = composingEmail

    override fun clearComposingEmail() {
        composingEmail = null
    }

    override fun delay(emailObject: Email) {
        // Nothing is sent here; the mail is only stored as the one being written.
        composingEmail = emailObject
    }

    /** Appends the mail to the drafts folder on the server and syncs that folder. */
    override suspend fun postpone(email: Email) {
        // Without a drafts folder this throws before anything is encrypted or uploaded.
        val drafts = getFolderByFlag(FolderFlag.folderFlagDrafts) ?: throw DatabaseError.CannotFetch("No drafts folder")
        mb.saveSentEmail(drafts, encryptedEmail(email), EmailFlag(EmailFlag.emailFlagDraft.rawValue or EmailFlag.emailFlagSeen.rawValue))
        // The appended mail should get a uid above the stored ones, so this sync can take it into
        // the store.
        syncFolder(drafts, null)
        dispatch.dispatch(MessageType.EMAIL_POSTPONE)
    }

    /**
     * The prepared mail goes to a file whose path the outbox entry holds (as the outbox worker
     * reads it); a new mail is filed under the drafts folder. The outbox worker then sends it.
     */
    override suspend fun send(emailObject: Email, actionType: EmailActionType, folder: Folder?) {
        // A folder passed by the caller wins. Otherwise drafts is used, and with neither the
        // method throws before any file is written.
        val target = folder ?: getFolderByFlag(FolderFlag.folderFlagDrafts) ?: throw DatabaseError.CannotFetch("No drafts folder")
        // The file is named with a random UUID, so sends do not overwrite each other, and mkdirs
        // creates the outbox directory when it is missing.
        val file = File(File(context.filesDir, "outbox").apply { mkdirs() }, UUID.randomUUID().toString())
        file.writeBytes(encryptedEmail(emailObject))
        // The file path is stored as UTF-8 bytes in the queued entry.
        db.createOutboxRepository().queueMessage(emailObject, target, actionType, file.path.toByteArray(Charsets.UTF_8))
        // Sending is started right away instead of waiting for the outbox worker's own run.
        outbox.resendOutboxMessages()
    }

    /**
     * The mail as it goes out: its body and attachments as one MIME part (the picked files' bytes
     * read from their uris), signed and encrypted to the recipients' certificates from the address
     * book and to the sender's own, in a PGP/MIME mail with its headers.
     */
    private suspend fun encryptedEmail(email: Email): ByteArray {
        // Only attachments without data are read from their uri. An attachment with neither data
        // nor a uri keeps null data.
        email.attachments?.forEach { if (it.data == null) it.data = it.uri?.let(attachmentFiles::readFileBytes) }
        val clearData = mb.encryptEmailContent(email)
        // Recipients and cc addresses are merged and duplicates removed: to a, b with cc b gives
        // a, b.
        val receivers = (email.receiver + email.cc.orEmpty()).map { it.mailbox }.distinct()
        val certificates = db.createContactRepository(addressBookApi).fetchUserCertificates(receivers).userCertificates.orEmpty()
        // Without current keys this throws before any encryption.
        val keys = db.createProfileRepository().getCurrentKeys(prefs.accountId) ?: throw DatabaseError.CannotFetch("No keys")
        val encrypted = pgp.encrypt(getUserMailbox(),
            EncryptBean(clearData, email.sender.mailbox, receivers, keys, certificates.map { it.certificate.publicKey }))
        return mb.encryptEmail(email, encrypted)
    }

    /**
     * The SMTP user name also serves as the account's mailbox address.
     */
    override fun getUserMailbox(): String = prefs.smtpUsername

    override fun getComposedBodyCreateEmail(actionType: EmailActionType): String {
        // REPLY_TO_SENT follows the replies setting; any type not listed gets no signature.
        val useSignature = when (actionType) {
            EmailActionType.NEW -> prefs.isUseSignatureInNewEmails
            EmailActionType.FORWARD -> prefs.isUseSignatureInForwards
            EmailActionType.REPLY, EmailActionType.REPLYALL, EmailActionType.REPLY_TO_SENT -> prefs.isUseSignatureInReplies
            else -> false
        }
        // When signatures are off, signature is null and this gives an empty string.
        return if (useSignature) signature ?: "" else ""
    }

    override val currentEmail: Email
        get() = composingEmail ?: throw IllegalStateException("No email is being written")

    /**
     * Removes every stored mail and folder of the account.
     */
    override suspend fun clearAccountData() {
        // For each folder its mails are deleted first, then the folder row itself.
        folderRepository.getFolders().forEach { folder ->
            emailRepository.deleteEmails(folder.id, emailRepository.getAllUids(folder))
            folderRepository.deleteFolder(folder.path)
        }
        clearFolderCache()
        composingEmail = null
    }

    override suspend fun clearCache() {
        // Deletes everything under the cache directory, subdirectories included; if listFiles
        // returns null, nothing happens.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    override fun clearFolderCache() {
        folderCache = null
    }

    /** How deep folders may nest, as the account's settings say (the folders screen reads it). */
    override val folderCount: Int get() = prefs.folderDeepLevel

    override val trashPath: String
        get() = folderCache?.firstOrNull { it.flags.containsRawValue(FolderFlag.folderFlagTrash) }?.path ?: ""

    /** The active signature when signatures are on; the default one while none is set. */
    override val signature: String?
        get() = if (!prefs.isUseSignature) null else prefs.activeSignatureText.ifEmpty { mailSettingsProvider.getDefaultSignature() }

    override val headerLabels: HeaderLabels get() = mailSettingsProvider.getHeaderLabels()

    override val legacyReplaceElements: LegacyReplaceElements
        get() = mailSettingsProvider.getLegacyReplaceElements() ?: LegacyReplaceElements("", "")

    /**
     * Listeners added here receive the FOLDER_SYNC, EMAIL_DELETE and EMAIL_POSTPONE messages this
     * worker dispatches.
     */
    override fun addReceiver(receiver: MessageTypeListener) = dispatch.addReceiver(receiver)

    override fun removeReceiver(receiver: MessageTypeListener) = dispatch.removeReceiver(receiver)
}
