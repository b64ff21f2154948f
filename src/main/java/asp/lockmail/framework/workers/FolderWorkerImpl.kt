/*
 * Keeps the local folder list in step with the folders reported by the mailbox gateway.
 * Construction builds a folder repository, rebuilds it on every database state change and then
 * attaches the worker to the store. Each sync reads all folders from the gateway and passes them
 * to the current repository. When a sync request arrives during loading, the mail session is
 * refreshed first. Failures are logged and swallowed, and the remaining overrides return values
 * fixed at construction.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.data.repositories.FolderRepository
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.notification.NotificationType
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.utils.MailSessionProvider
import app.gateway.MailboxGateway
import app.sync.Conditions
import app.sync.SyncEvent
import app.sync.Worker
import app.sync.WorkerEvent
import app.sync.WorkerHooks
import app.sync.WorkerStore
import com.ralvetro.crypttalk.logging.AppLogger

class FolderWorkerImpl(
    private val imap: MailboxGateway,
    private val databaseManager: DatabaseManager,
    private val sessionProvider: MailSessionProvider,
    workerStore: WorkerStore
): Worker, WorkerHooks {

    private var completionCallback: (() -> Unit)? = null
    private var workerState: Conditions
    private lateinit var folderRepository: FolderRepository
    private val workerId: String = "FolderWorker"
    /**
     * Reported through retryCount; nothing in this class changes it from 3.
     */
    private var priority: Int = 3
    private var loadingStep: LoadingStep = LoadingStep.Folders

    init {
        // Returned unchanged by getSyncState; the flags are passed to Conditions in position
        // order, with the foreground state and the NewMessage type as the only non-boolean
        // arguments.
        workerState = Conditions(
            true, true, Background.SM.Companion.State.InForeground, listOf(NotificationType.NewMessage),
            true, true, true, true, true, true, true, true
        )

        // Must run before registering, because sync uses the lateinit repository and would
        // throw if an event arrived first.
        initFolderRepository()
        // recreate the repository whenever the database state changes
        StateMachines.appDatabase.listeners.add { _, _ -> onDatabaseStateChanged() }
        // Runs last in init, so the store receives a worker whose properties and repository are
        // already set.
        workerStore.attachWorker(this)
    }

    override suspend fun sync(event: WorkerEvent?) {
        try {
            // Only a SyncRequestedEvent flagged duringLoading refreshes the session; a null event
            // or any other event goes straight to fetching folders.
            if (event is SyncEvent.SyncRequestedEvent && event.duringLoading) {
                sessionProvider.refresh()
            }
            val folders = imap.getAllFolders()
            folderRepository.syncFolders(folders)
        } catch (e: Exception) {
            AppLogger.getInstance().logInfo("Failed to sync folders. Error:" + e.localizedMessage)
        }
    }

    private fun onDatabaseStateChanged() {
        initFolderRepository()
    }

    override fun getSyncState(): Conditions {
        return workerState
    }

    override val retryCount: Int get() {
        return this.priority
    }

    override val id: String get() {
        return this.workerId
    }

    override fun getOnCancel(): (() -> Unit)? {
        return this.completionCallback
    }

    private fun initFolderRepository() {
        // sync reads this property at call time, so a replacement affects only syncs that reach
        // the repository afterwards.
        folderRepository = databaseManager.createFolderRepository()
    }

    override fun getLoadingStep(): LoadingStep {
        return this.loadingStep
    }

}
