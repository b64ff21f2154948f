package asp.lockmail.framework.datasources

import app.keystore.MailStore
import app.preferences.parameters.ItemProgressAdapter
import app.preferences.parameters.encodeFolderPath
import app.random.PlainTextTemplateCallback
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailDataWithEncryptedContent
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderInfo
import asp.lockmail.core.domain.models.FolderStatus
import asp.lockmail.framework.abs.api.ABSServiceConfig
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.framework.utils.coroutine.AppScope
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.IndexSet
import com.libmailcore.MailException
import com.libmailcore.Range
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Date
import kotlin.coroutines.suspendCoroutine

/**
 * Bridges the MailCore callback API to coroutines: each suspend function wraps one operation in
 * suspendCoroutine, and its callback must resume the continuation exactly once or the caller stays
 * suspended.
 */
class ImapDataSourceImpl(
    private val provider: MailSessionProvider,
    private val htmlRenderer: PlainTextTemplateCallback,
    private val config: ABSServiceConfig,
) : MailStore {

    private val version: String = "2.0"

    override suspend fun createFolder(path: String): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(createFolderTask(path, this, continuation))
    }

    override suspend fun renameFolder(
        path: String,
        newPath: String,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(renameFolderTask(path, this, newPath, continuation))
    }

    override suspend fun saveIntoFolder(
        folder: Folder,
        data: ByteArray,
        flag: EmailFlag,
    ): Long = suspendCoroutine { continuation ->
        runOnMailcore {
            AppLogger.instance.logWarning("Saving email into IMAP folder")
            // The folder path is encoded through the session before use; a raw path would not
            // match how the server names the folder.
            val operation = provider.getImapSession().appendMessageOperation(
                provider.getImapSession().encodeFolderPath(folder.path),
                data,
                flag.rawValue,
            )
            // The callback receives the operation itself so it can read the appended message's
            // result once the append completes.
            operation.start(
                SaveIntoFolderCallback(
                    operationProxy = operation,
                    continuation = continuation
                )
            )
        }
    }

    override suspend fun deleteFolder(path: String): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(deleteFolderTask(path, this, continuation))
    }

    override suspend fun fetchAllFoldersWithoutInfo(): List<Folder> = suspendCoroutine { continuation ->
        runOnMailcore {
            AppLogger.instance.logWarning("Fetching IMAP folders without info.")
            val operation = provider.getImapSession().fetchAllFoldersOperation()
            // The data source is passed to the callback, giving it access back to this instance
            // while handling the folder list.
            operation.start(
                FetchAllFoldersCallback(
                    operationProxy = operation,
                    continuation = continuation,
                    imapDataSourceImpl = this@ImapDataSourceImpl
                )
            )
        }
    }

    override suspend fun startFetchingEmail(
        folder: Folder,
        uid: Long,
    ): EmailDataWithEncryptedContent = suspendCoroutine { continuation ->
        runOnMailcore(startFetchingEmailTask(uid, this, folder, continuation))
    }

    override suspend fun fetchFolderInfo(folder: Folder): FolderInfo =
        suspendCoroutine { continuation ->
            runOnMailcore {
                val operation = provider.getImapSession().folderInfoOperation(
                    provider.getImapSession().encodeFolderPath(folder.path)
                )
                operation.start(
                    FetchFolderInfoCallback(
                        operationProxy = operation,
                        continuation = continuation,
                        folder = folder
                    )
                )
            }
        }

    override suspend fun copyMessages(
        from: Folder,
        to: Folder,
        uids: List<Long>
    ): Map<Long, Long> =
        suspendCoroutine { continuation ->
            runOnMailcore(copyMessagesTask(from, to, uids, this, continuation))
        }


    override suspend fun completeEmailForEncryption(
        email: Email,
        encryptedData: ByteArray
    ): ByteArray =
        suspendCoroutine { continuation ->
            runOnMailcore(completeEmailForEncryptionTask(email, this, encryptedData, continuation))
        }

    override suspend fun fetchUidsSinceDate(folder: Folder, date: Date): List<Long> =
        suspendCoroutine { continuation ->
            runOnMailcore(fetchUidsSinceDateTask(date, this, folder, continuation))
        }

    override suspend fun prepareEmailForEncryption(emailToPrepare: Email): ByteArray =
        suspendCoroutine { continuation ->
            runOnMailcore(prepareEmailForEncryptionTask(emailToPrepare, continuation))
        }

    override suspend fun updateEmailFlag(
        folder: Folder,
        uids: List<Long>,
        flag: EmailFlag,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(updateEmailFlagTask(uids, this, folder, flag, continuation))
    }

    override suspend fun sendEmail(data: ByteArray): Boolean =
        suspendCoroutine { continuation ->
            runOnMailcore {
                AppLogger.instance.logWarning("Sending email...")
                // Uses the SMTP session, unlike every other operation here, which uses the IMAP
                // session.
                provider.getSmtpSession().sendMessageOperation(
                    data
                ).start(SendEmailCallback(continuation))
            }
        }

    /**
     * Folders are fetched strictly one after another: each async is awaited at once, so status and
     * info for one folder finish before the next folder starts.
     */
    override suspend fun fetchAllFolders(): List<Folder> = coroutineScope {
        try {
            AppLogger.instance.logWarning("Fetching all IMAP folders.")
            val folders = async { fetchAllFoldersWithoutInfo() }.await()
            for (i in folders.indices) {
                val folderStatus = async { fetchFolderStatus(folders[i]) }.await()
                val folderInfo = async { fetchFolderInfo(folders[i]) }.await()
                // Status and info are written onto the folder objects returned by the list fetch,
                // so the returned list carries them without a copy.
                folders[i].status = folderStatus
                folders[i].info = folderInfo
            }
            AppLogger.instance.logDebug("IMAP folders fetched.")

            folders
        } catch (e: MailException) {
            AppLogger.instance.logInfo("Could not fetch folders")
            listOf()
        }
    }

    /**
     * The progress callback is accepted but not passed to the fetch task here, so it is never
     * invoked by this method.
     */
    override suspend fun fetchEmails(
        folder: Folder,
        uids: List<Long>,
        progress: (current: Long, total: Long) -> Unit,
    ): Pair<List<Email>, List<Long>> = suspendCoroutine { continuation ->
        runOnMailcore(fetchEmailsTask(uids, this, folder, continuation))
    }

    override suspend fun fetchFolderStatus(folder: Folder): FolderStatus =
        suspendCoroutine { continuation ->
            runOnMailcore {
                val operation = provider.getImapSession().folderStatusOperation(
                    provider.getImapSession().encodeFolderPath(folder.path)
                )
                operation.start(
                    FetchFolderStatusCallback(
                        operationProxy = operation,
                        continuation = continuation,
                        folder = folder
                    )
                )
            }
        }

    override suspend fun expungeFolder(folder: Folder): Boolean =
        suspendCoroutine { continuation ->
            runOnMailcore(expungeFolderTask(folder, this, continuation))
        }

    override suspend fun removeEmailFlag(
        folder: Folder,
        uids: List<Long>,
        flag: EmailFlag,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(removeEmailFlagTask(uids, this, folder, flag, continuation))
    }

    override suspend fun finishFetchingEmail(
        uid: Long,
        emailData: ByteArray,
        decryptedContent: ByteArray,
    ): Email = suspendCoroutine { continuation ->
        runOnMailcore(finishFetchingEmailTask(uid, emailData, decryptedContent, this, continuation))
    }

    override suspend fun syncFolder(
        folder: Folder,
        startUid: Long,
        progress: ((current: Long, total: Long) -> Unit)?,
    ): Pair<List<Email>, List<Long>> = suspendCoroutine { continuation ->
        runOnMailcore {
            // The range starts at UID 1 and runs to Range.RangeMax, so every message in the folder
            // is asked for; startUid does not narrow it.
            val uids = IndexSet.indexSetWithRange(
                Range(1L, Range.RangeMax)
            )

            // Request kind 47: UID, flags, headers, structure, internal date and subject
            val operation = provider.getImapSession().syncMessagesByUIDOperation(
                provider.getImapSession().encodeFolderPath(folder.path),
                47,
                uids,
                folder.status?.highestModSeqValue ?: 0L,
            )
            // The progress listener is attached only when a callback is given; a null progress
            // syncs without reporting.
            progress?.let {
                operation.setProgressListener(
                    ItemProgressAdapter(it)
                )
            }
            // Asks the server for this header in addition to the standard fields of the request
            // kind.
            operation.setExtraHeaders(listOf("Contains-Attachments"))
            // The operation is handed to the callback as well, so the callback can read the sync
            // results from it when it completes.
            operation.start(
                SyncFolderCallback(
                    operationProxy = operation,
                    continuation = continuation
                )
            )
        }
    }

    override suspend fun fetchNewEmails(
        folder: Folder,
        lastUid: Long,
        progress: (current: Long, total: Long) -> Unit,
    ): List<Email> = suspendCoroutine { continuation ->
        runOnMailcore(fetchNewEmailsTask(lastUid, this, folder, progress, continuation))
    }

    /**
     * Every mail operation is created and started inside this wrapper, so all MailCore calls go
     * through AppScope.runInUiScope rather than the caller's dispatcher.
     */
    fun runOnMailcore(task: () -> Unit) {
        AppScope.runInUiScope { task() }
    }


}
