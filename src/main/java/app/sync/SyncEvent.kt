/*
 * Closed set of sync triggers that Conditions.matches tests. The singletons are compared by
 * equality, while FolderSyncEvent and SyncRequestedEvent carry data and are matched by type alone.
 */
package app.sync

sealed class SyncEvent: WorkerEvent
{
    object
            BackgroundStateChangedSyncEvent
        : SyncEvent()

    object
            NetworkChangedSyncEvent
        : SyncEvent()

    object
            AuthenticationStateChangedSyncEvent
        : SyncEvent()

    object
            LoggedInSyncEvent
        : SyncEvent()

    object
            AppDbOpenedSyncEvent
        : SyncEvent()

    data class
    FolderSyncEvent(
        val path: String? = null
    )
        : SyncEvent()

    data class
    SyncRequestedEvent(
        val duringLoading: Boolean = false
    )
        : SyncEvent()
}
