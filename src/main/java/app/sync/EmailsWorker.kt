package app.sync

import androidx.paging.DataSource
import app.mail.model.FetchedSection
import asp.lockmail.core.common.models.HeaderLabels
import asp.lockmail.core.common.models.LegacyReplaceElements
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag

interface EmailsWorker : WorkerHooks {
    /**
     * Folder and path overloads share an optional progress callback that defaults to null.
     */
    suspend fun syncEmailsInFolder(
        folder: Folder,
        progress: ((Int, Int) -> Unit)? = null,
    )

    suspend fun syncEmailsInFolder(
        folderPath: String,
        progress: ((Int, Int) -> Unit)? = null,
    )

    suspend fun syncFolderList(folders: List<Folder>): List<FetchedSection>
    suspend fun refreshEmails(
        folder: Folder,
        needsStatusMessage: Boolean = false,
    ): Pair<Int, Int>

    /**
     * The annotation exposes DatabaseError.CannotInsert to Java callers; Kotlin does not force
     * handling it.
     */
    @Throws(DatabaseError.CannotInsert::class)
    suspend fun applyEmailAction(
        email: Email,
        mode: EmailActionType,
        folder: Folder,
    )

    /**
     * A null result means no email was found for that uid.
     */
    suspend fun getEmailByUid(
        folder: Folder,
        uid: Long,
    ): Email?

    suspend fun fetchFolders(): List<Folder>
    /**
     * Returns a non-null Folder, unlike getFolderByFlag, which may return null.
     */
    suspend fun fetchFolderByPath(path: String): Folder
    /**
     * A null list is a distinct result from an empty one.
     */
    suspend fun loadFolders(): List<Folder>?
    suspend fun folderExists(path: String): Boolean
    suspend fun loadEmails(folder: Folder): List<Email>
    suspend fun markEmails(
        folder: Folder,
        emails: List<Email>,
    ): Boolean

    /**
     * These calls take folder paths and uid lists rather than Folder and Email objects.
     */
    suspend fun deleteEmailsByUids(
        folder: String,
        uids: List<Long>,
    ): Boolean

    suspend fun moveEmails(
        from: String,
        to: String,
        uids: List<Long>,
    ): Boolean

    suspend fun renameFolder(
        path: String,
        newPath: String,
    ): Boolean

    suspend fun deleteFolder(path: String): Boolean
    suspend fun emptyFolder(folder: Folder)
    suspend fun emailExistsInFolder(
        folder: Folder,
        email: Email,
    ): Boolean

    suspend fun saveEmailsToFolder(
        folder: Folder,
        emails: List<Email>,
    ): Boolean

    fun getFolderPathForAction(emailMode: EmailActionType): String
    suspend fun getFolderByFlag(flag: FolderFlag): Folder?
    fun emailsDataSource(
        folderId: Long,
        onlyUnread: Boolean,
    ): DataSource.Factory<Int, Email>

    suspend fun saveEmail(email: Email)
    suspend fun clearAccountData()
    suspend fun clearCache()
    fun clearFolderCache()
    fun removeEmail(email: Email)
    val signature: String?

    /** The mail kept when writing was left (it comes back as a DELAYED mail); null when none. */
    fun fetchComposingEmail(): Email?
    fun clearComposingEmail()
    /** Keeps the mail being written for later; fetchComposingEmail gives it back. */
    fun delay(emailObject: Email)
    /** Stores the mail in the drafts folder. */
    suspend fun postpone(email: Email)
    /**
     * Queues the mail in the outbox and starts sending it; folder is that of the mail answered or
     * forwarded (null for a new one).
     */
    suspend fun send(emailObject: Email, actionType: EmailActionType, folder: Folder?)
    fun getUserMailbox(): String
    /** The signature a mail of that kind starts with, as the signature settings say; else "". */
    fun getComposedBodyCreateEmail(actionType: EmailActionType): String
    /** Marks the read ones of the given mails unread on the server and locally. */
    suspend fun unreadEmails(folder: Folder, emails: List<Email>): Boolean
    /** Stores the fetched mail (flags, subject, body) over the local one. */
    suspend fun updateEmail(folder: Folder, email: Email): Boolean
    suspend fun createFolder(path: String): Boolean
    val trashPath: String
    val headerLabels: HeaderLabels
    val legacyReplaceElements: LegacyReplaceElements
    val currentEmail: Email
    val folderCount: Int
}
