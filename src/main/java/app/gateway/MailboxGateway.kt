/*
 * Wraps MailStore for mailbox work: listing and managing folders, fetching messages by UID or
 * date, changing flags, moving messages, appending sent mail, and building or preparing message
 * data. Each method makes a single suspend call to MailStore with its arguments forwarded in order
 * and returns the result unchanged. Several gateway names differ from the MailStore method they
 * call, so check the delegate before relying on the name.
 */
package app.gateway

import app.keystore.MailStore
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailDataWithEncryptedContent
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderInfo
import asp.lockmail.core.domain.models.FolderStatus
import java.util.Date

class MailboxGateway(
    private val dataSource: MailStore,
) {
    /**
     * encryptEmail and encryptEmailContent call different store methods: this one passes the Email
     * plus bytes, while the other calls prepareEmailData with the Email alone.
     */
    suspend fun encryptEmail(email: Email, encryptedData: ByteArray): ByteArray =
        dataSource.encryptEmail(email, encryptedData)

    /**
     * The Map<Long, Long> comes straight from MailStore.moveEmails, and an empty uids list is
     * passed on rather than short-circuited.
     */
    suspend fun moveEmails(from: Folder, to: Folder, uids: List<Long>): Map<Long,Long> =
        dataSource.moveEmails(from, to, uids)

    /**
     * Folder create, delete and rename take String paths while the other calls take Folder
     * objects, and each returns the store's Boolean.
     */
    suspend fun createFolder(path: String): Boolean = dataSource.createFolder(path)

    suspend fun deleteFolder(path: String): Boolean = dataSource.deleteFolder(path)

    /**
     * Expunges the folder through MailStore.expungeFolder.
     */
    suspend fun clearFolder(folder: Folder): Boolean = dataSource.expungeFolder(folder)

    /**
     * getAllFolders calls listAllFolders while getSubscribedFolders calls listFolders, so the two
     * reach different store methods.
     */
    suspend fun getAllFolders(): List<Folder> = dataSource.listAllFolders()

    suspend fun getSubscribedFolders(): List<Folder> = dataSource.listFolders()

    /**
     * fetchEmails and fetchNewEmails both return a Pair whose second list of Longs comes from the
     * store. The progress callback is handed to the store and invoked only there.
     */
    suspend fun fetchEmails(folder: Folder, uids: List<Long>, progress: (Long, Long) -> Unit): Pair<List<Email>, List<Long>> =
        dataSource.fetchEmailsWithProgress(folder, uids, progress)

    suspend fun getFolderInfo(folder: Folder): FolderInfo = dataSource.getFolderInfo(folder)

    suspend fun getFolderStatus(folder: Folder): FolderStatus? = dataSource.getFolderStatus(folder)

    /**
     * progress defaults to null here, so callers may omit it, unlike fetchEmails and
     * fetchNewEmails.
     */
    suspend fun fetchEmailsSince(folder: Folder, lastUid: Long, progress: ((Long, Long) -> Unit)? = null): List<Email> =
        dataSource.fetchEmailsAfter(folder, lastUid, progress)

    /**
     * Returns UIDs only and no message content; fetchEmails takes such a UID list.
     */
    suspend fun getUidsSince(folder: Folder, date: Date): List<Long> = dataSource.fetchUidsSince(folder, date)

    /**
     * No folder is involved. The byte arrays must stay in the order emailData then
     * decryptedContent to match createEmail.
     */
    suspend fun buildEmail(uid: Long, emailData: ByteArray, decryptedContent: ByteArray): Email =
        dataSource.createEmail(uid, emailData, decryptedContent)

    suspend fun encryptEmailContent(email: Email): ByteArray =
        dataSource.prepareEmailData(email)

    suspend fun removeFlags(folder: Folder, uids: List<Long>, flag: EmailFlag): Boolean =
        dataSource.removeEmailFlags(folder, uids, flag)

    suspend fun renameFolder(path: String, newPath: String): Boolean =
        dataSource.renameFolder(path, newPath)

    /**
     * Returns the Long from appendEmail; the parameter named it holds the bytes that get appended.
     */
    suspend fun saveSentEmail(sentFolder: Folder, it: ByteArray, emailFlag: EmailFlag): Long =
        dataSource.appendEmail(sentFolder, it, emailFlag)

    suspend fun isValidEmailData(data: ByteArray): Boolean =
        dataSource.isValidEmailData(data)

    suspend fun getEmailData(folder: Folder, uid: Long): EmailDataWithEncryptedContent =
        dataSource.fetchEmailData(folder, uid)

    suspend fun fetchNewEmails(folder: Folder, startUid: Long, progress: (Long, Long) -> Unit): Pair<List<Email>, List<Long>> =
        dataSource.fetchEmailsFrom(folder, startUid, progress)

    suspend fun addFlags(folder: Folder, uids: List<Long>, flag: EmailFlag): Boolean =
        dataSource.addEmailFlags(folder, uids, flag)
}
