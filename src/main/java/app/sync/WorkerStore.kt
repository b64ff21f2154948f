/*
 * Declares a store that registers workers, handles folder sync events and reports loading steps.
 */
package app.sync

import asp.lockmail.core.common.enums.LoadingStep

interface WorkerStore {
    suspend fun handleEvent(event: SyncEvent.FolderSyncEvent)
    fun attachWorker(worker: WorkerHooks)
    suspend fun observeLoading(loadingStep: (LoadingStep?) -> Unit)
}
