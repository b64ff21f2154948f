/*
 * Connects suspend mail-store calls to callback-driven mailcore IMAP and SMTP operations. Each
 * method wraps its work in suspendCoroutine and passes either an action object or an inline lambda
 * to runOnMailcore. That work builds an operation on a session from the shared
 * MailSessionProvider, and the operation's callback receives the continuation and resumes the
 * caller with the result. Folder paths go through encodeFolderPath before they reach the server.
 * listAllFolders is the exception: it chains other suspend helpers and fills each folder's status
 * and info in place.
 */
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
 * Many methods pass this instance to their action objects, so the internal members below are
 * visible to those classes within the same module.
 */
class ImapDataSourceImpl(
    private val provider: MailSessionProvider,
    internal val htmlRenderer: PlainTextTemplateCallback,
    internal val config: ABSServiceConfig,
) : MailStore {

    internal val version: String = "2.0"
    /**
     * Returns the same provider object given to the constructor, under an internal name.
     */
    internal val mailSessionProvider get() = provider

    /**
     * suspendCoroutine cannot be cancelled and waits until the continuation is resumed. If an
     * action or callback never resumes it, the caller stays suspended, and resuming it a second
     * time throws IllegalStateException.
     */
    override suspend fun createFolder(path: String): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(CreateFolderAction(path, this, continuation))
    }

    override suspend fun renameFolder(
        path: String,
        newPath: String,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(RenameFolderAction(path, this, newPath, continuation))
    }

    override suspend fun appendEmail(
        folder: Folder,
        data: ByteArray,
        flag: EmailFlag,
    ): Long = suspendCoroutine { continuation ->
        runOnMailcore {
            AppLogger.instance.logWarning("Saving email into IMAP folder")
            // The operation object is handed to its own callback along with the continuation, so
            // the callback holds both when the append finishes.
            val operation = provider.imapSession.appendMessageOperation(
                provider.imapSession.encodeFolderPath(folder.path),
                data,
                flag.rawValue,
            )
            operation.start(
                SaveIntoFolderCallback(
                    operation = operation,
                    cont = continuation
                )
            )
        }
    }

    override suspend fun deleteFolder(path: String): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(DeleteFolderAction(path, this, continuation))
    }

    override suspend fun listFolders(): List<Folder> = suspendCoroutine { continuation ->
        runOnMailcore {
            AppLogger.instance.logWarning("Fetching IMAP folders without info.")
            // The operation is created and started inside the runOnMailcore task, so nothing
            // touches the IMAP session before that task runs.
            val operation = provider.imapSession.fetchAllFoldersOperation()
            operation.start(
                FetchAllFoldersCallback(
                    operation = operation,
                    continuation = continuation,
                    dataSource = this@ImapDataSourceImpl
                )
            )
        }
    }

    override suspend fun fetchEmailData(
        folder: Folder,
        uid: Long,
    ): EmailDataWithEncryptedContent = suspendCoroutine { continuation ->
        runOnMailcore(FetchEmailAction(uid, this, folder, continuation))
    }

    override suspend fun getFolderInfo(folder: Folder): FolderInfo =
        suspendCoroutine { continuation ->
            runOnMailcore {
                // Built the same way as getFolderStatus; only the operation kind and callback
                // differ. The callback also receives the requested folder.
                val operation = provider.imapSession.folderInfoOperation(
                    provider.imapSession.encodeFolderPath(folder.path)
                )
                operation.start(
                    FetchFolderInfoCallback(
                        operation = operation,
                        continuation = continuation,
                        folder = folder
                    )
                )
            }
        }

    override suspend fun moveEmails(
        from: Folder,
        to: Folder,
        uids: List<Long>
    ): Map<Long, Long> =
        suspendCoroutine { continuation ->
            runOnMailcore(CopyMessagesAction(from, to, uids, this, continuation))
        }


    override suspend fun encryptEmail(
        email: Email,
        encryptedData: ByteArray
    ): ByteArray =
        suspendCoroutine { continuation ->
            runOnMailcore(CompleteEmailForEncryptionAction(email, this, encryptedData, continuation))
        }

    override suspend fun fetchUidsSince(folder: Folder, date: Date): List<Long> =
        suspendCoroutine { continuation ->
            runOnMailcore(FetchUidsSinceDateAction(date, this, folder, continuation))
        }

    override suspend fun prepareEmailData(emailToPrepare: Email): ByteArray =
        suspendCoroutine { continuation ->
            runOnMailcore(PrepareEmailAction(emailToPrepare, continuation))
        }

    override suspend fun addEmailFlags(
        folder: Folder,
        uids: List<Long>,
        flag: EmailFlag,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(UpdateEmailFlagAction(uids, this, folder, flag, continuation))
    }

    override suspend fun isValidEmailData(data: ByteArray): Boolean =
        suspendCoroutine { continuation ->
            runOnMailcore {
                // Hands the raw bytes to the SMTP session's send operation. SendEmailCallback
                // holds the continuation and supplies the Boolean result.
                AppLogger.instance.logWarning("Sending email...")
                provider.smtpSession.sendMessageOperation(
                    data
                ).start(SendEmailCallback(continuation))
            }
        }

    override suspend fun listAllFolders(): List<Folder> = coroutineScope {
        try {
            AppLogger.instance.logWarning("Fetching all IMAP folders.")
            // Each async block is awaited at once, so the calls run one after another, just like
            // direct calls. For example, with 3 folders the order is list, then status and info
            // for folder 0, then for folder 1, then for folder 2.
            val folders = async { fetchAllFoldersFolders(this@ImapDataSourceImpl) }.await()
            for (i in folders.indices) {
                val folderStatus = async { fetchAllFoldersStatus(this@ImapDataSourceImpl, folders, i) }.await()
                val folderInfo = async { fetchAllFoldersInfo(this@ImapDataSourceImpl, folders, i) }.await()
                // The folders are changed in place, so the list returned is the fetched list
                // itself, with status and info filled in.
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

    override suspend fun fetchEmailsWithProgress(
        folder: Folder,
        uids: List<Long>,
        progress: (current: Long, total: Long) -> Unit,
    ): Pair<List<Email>, List<Long>> = suspendCoroutine { continuation ->
        runOnMailcore(FetchEmailsTask(uids, this, folder, continuation))
    }

    override suspend fun getFolderStatus(folder: Folder): FolderStatus =
        suspendCoroutine { continuation ->
            runOnMailcore {
                // The path is encoded by the same IMAP session that runs the status operation.
                val operation = provider.imapSession.folderStatusOperation(
                    provider.imapSession.encodeFolderPath(folder.path)
                )
                operation.start(
                    FetchFolderStatusCallback(
                        operation = operation,
                        continuation = continuation,
                        folder = folder
                    )
                )
            }
        }

    override suspend fun expungeFolder(folder: Folder): Boolean =
        suspendCoroutine { continuation ->
            runOnMailcore(ExpungeFolderAction(folder, this, continuation))
        }

    override suspend fun removeEmailFlags(
        folder: Folder,
        uids: List<Long>,
        flag: EmailFlag,
    ): Boolean = suspendCoroutine { continuation ->
        runOnMailcore(RemoveEmailFlagAction(uids, this, folder, flag, continuation))
    }

    override suspend fun createEmail(
        uid: Long,
        emailData: ByteArray,
        decryptedContent: ByteArray,
    ): Email = suspendCoroutine { continuation ->
        runOnMailcore(FinishFetchingEmailAction(uid, emailData, decryptedContent, this, continuation))
    }

    override suspend fun fetchEmailsFrom(
        folder: Folder,
        startUid: Long,
        progress: ((current: Long, total: Long) -> Unit)?,
    ): Pair<List<Email>, List<Long>> = suspendCoroutine { continuation ->
        runOnMailcore {
            // Range(1, RangeMax) covers every UID from 1 upward, so the sync request spans the
            // whole folder rather than starting at startUid.
            val uids = IndexSet.indexSetWithRange(
                Range(1L, Range.RangeMax)
            )

            // Request kind 47: UID, flags, headers, structure, internal date and subject
            val operation = provider.imapSession.syncMessagesByUIDOperation(
                provider.imapSession.encodeFolderPath(folder.path),
                47,
                uids,
                folder.status?.highestModSeqValue ?: 0L,
            )
            // A listener is attached only when a progress lambda is given, and ItemProgressAdapter
            // wraps it to fit the operation's listener type.
            progress?.let {
                operation.setProgressListener(
                    ItemProgressAdapter(it)
                )
            }
            // Asks the server to also return the Contains-Attachments header for each synced
            // message.
            operation.setExtraHeaders(listOf("Contains-Attachments"))
            operation.start(
                SyncFolderCallback(
                    operation = operation,
                    continuation = continuation
                )
            )
        }
    }

    override suspend fun fetchEmailsAfter(
        folder: Folder,
        lastUid: Long,
        progress: ((current: Long, total: Long) -> Unit)?,
    ): List<Email> = suspendCoroutine { continuation ->
        runOnMailcore(FetchNewEmailsTask(lastUid, this, folder, progress, continuation))
    }

    /**
     * Every mailcore operation in this class is started through this method, which passes the task
     * to AppScope.runInUiScope. Meanwhile the calling coroutine stays suspended in
     * suspendCoroutine until a callback resumes it.
     */
    fun runOnMailcore(task: () -> Unit) {
        AppScope.runInUiScope { task() }
    }


}
