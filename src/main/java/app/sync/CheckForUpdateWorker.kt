package app.sync

import kotlinx.coroutines.flow.Flow

interface CheckForUpdateWorker {
    /**
     * The flows emit values over time; isEnabled gives one immediate value.
     */
    val biometricEnabled: Flow<Boolean>
    val timeout: Flow<Int>
    fun isEnabled(): Boolean
}
