/*
 * Declares suspending mail store operations for folder management, per-message access by Long uid,
 * email encoding and encryption, batch fetching with progress callbacks, flag changes and folder
 * status. Folders are named by path string when created, renamed or deleted, and by Folder object
 * everywhere else. Most mutating calls report success as a Boolean rather than returning data.
 */
package app.keystore

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailDataWithEncryptedContent
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderInfo
import asp.lockmail.core.domain.models.FolderStatus
import java.util.Date

/**
 * Mail store interface for encrypted email operations.
 */
interface MailStore {
    // ============ Folder Operations ============

    /**
     * Creates the folder; returns whether it succeeded.
     */
    suspend fun createFolder(path: String): Boolean

    suspend fun listFolders(): List<Folder>

    suspend fun listAllFolders(): List<Folder>

    suspend fun renameFolder(path: String, newPath: String): Boolean

    suspend fun deleteFolder(path: String): Boolean

    /**
     * Expunges the folder (removes its messages flagged as deleted); returns whether it succeeded.
     */
    suspend fun expungeFolder(folder: Folder): Boolean

    // ============ Email Operations ============

    suspend fun appendEmail(folder: Folder, data: ByteArray, flag: EmailFlag): Long

    /**
     * Returns the stored data for one uid in the given folder.
     */
    suspend fun fetchEmailData(folder: Folder, uid: Long): EmailDataWithEncryptedContent

    suspend fun isValidEmailData(data: ByteArray): Boolean

    suspend fun fetchUidsSince(folder: Folder, date: Date): List<Long>

    /**
     * Returns a Long-to-Long map instead of a list, keyed by Long uid values.
     */
    suspend fun moveEmails(from: Folder, to: Folder, uids: List<Long>): Map<Long, Long>

    // ============ Email Creation and Storage ============

    suspend fun createEmail(uid: Long, emailData: ByteArray, decryptedContent: ByteArray): Email

    suspend fun prepareEmailData(emailToPrepare: Email): ByteArray

    /**
     * Takes an Email together with already encrypted bytes and returns the resulting bytes.
     */
    suspend fun encryptEmail(email: Email, encryptedData: ByteArray): ByteArray

    // ============ Email Sync ============

    suspend fun fetchEmailsAfter(
        folder: Folder,
        lastUid: Long,
        progress: ((Long, Long) -> Unit)?
    ): List<Email>

    /**
     * Unlike fetchEmailsAfter, returns a second list of Long values alongside the emails.
     */
    suspend fun fetchEmailsFrom(
        folder: Folder,
        startUid: Long,
        progress: ((Long, Long) -> Unit)?
    ): Pair<List<Email>, List<Long>>

    /**
     * Here the progress callback is required, whereas the other two fetch methods accept null.
     */
    suspend fun fetchEmailsWithProgress(
        folder: Folder,
        uids: List<Long>,
        progress: (Long, Long) -> Unit
    ): Pair<List<Email>, List<Long>>

    /**
     * Both flag methods act on a list of uids in one folder and return a Boolean.
     */
    suspend fun addEmailFlags(folder: Folder, uids: List<Long>, flag: EmailFlag): Boolean

    suspend fun removeEmailFlags(folder: Folder, uids: List<Long>, flag: EmailFlag): Boolean

    // ============ Folder Status ============

    suspend fun getFolderStatus(folder: Folder): FolderStatus

    /**
     * getFolderStatus and getFolderInfo both take a Folder but return different types.
     */
    suspend fun getFolderInfo(folder: Folder): FolderInfo
}
