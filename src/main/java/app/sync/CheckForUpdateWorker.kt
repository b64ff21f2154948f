package app.sync

import kotlinx.coroutines.flow.Flow

interface CheckForUpdateWorker {
    /**
     * The flows emit values over time; isUpdateSupported gives one immediate value.
     */
    fun fetchUpdateAvailable(): Flow<Boolean>
    fun fetchUpdatedVersionCode(): Flow<Int>
    fun isUpdateSupported(): Boolean
}
