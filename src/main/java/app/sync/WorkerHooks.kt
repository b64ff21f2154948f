/*
 * Declares a worker's id, sync call, cancel hook, loading step, retry count and sync state.
 */
package app.sync

import asp.lockmail.core.common.enums.LoadingStep

interface WorkerHooks {
    val id: String
    suspend fun sync(event: WorkerEvent? = null)
    fun getOnCancel(): (() -> Unit)?
    fun getLoadingStep(): LoadingStep?
    val retryCount: Int
    fun getSyncState(): Conditions?
}
