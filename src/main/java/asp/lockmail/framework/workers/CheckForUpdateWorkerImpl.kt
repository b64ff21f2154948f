/*
 * Exposes update status as cold flows driven by preference change listeners. Each collection
 * registers a listener for one preference key, and the listener pushes new values into that flow's
 * channel. awaitClose keeps the flow open until the collector cancels, then unregisters the
 * listener. Update support is delegated to inAppUpdaterDataSource.
 */
package asp.lockmail.framework.workers

import app.sync.CheckForUpdateWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import app.diagnostics.DiagnosticsSink as InAppUpdaterDataSource

class CheckForUpdateWorkerImpl(
    private val preferences: LockmailPreferences,
    private val inAppUpdaterDataSource: InAppUpdaterDataSource
    ) : CheckForUpdateWorker {

    override fun fetchUpdateAvailable(): Flow<Boolean> {
        return channelFlow<Boolean> {
            val listener = UpdateAvailableListener(channel = this)
            preferences.addChangedListener(key = "updateAvailable", listener = listener)
            awaitClose {
                preferences.removeChangedListener(key = "updateAvailable", listener = listener)
            }
        }
    }

    override fun fetchUpdatedVersionCode(): Flow<Int> {
        return channelFlow {
            val listener = VersionCodeListener(channel = this)
            // Emits 0 before registering, so a collector gets a value at once even if the
            // preference never changes; the update-available flow has no such initial value.
            trySend(0)
            preferences.addChangedListener(key = "updatedVersionCode", listener = listener)
            awaitClose {
                preferences.removeChangedListener(key = "updatedVersionCode", listener = listener)
            }
        }
    }

    override fun isUpdateSupported(): Boolean {
        return inAppUpdaterDataSource.isUpdateSupported()
    }

}
