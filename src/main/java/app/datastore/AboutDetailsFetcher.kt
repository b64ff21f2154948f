/*
 * Passes requests for about sections and debug details straight to the SettingsWorker, keeping no
 * copy of either.
 */
package app.datastore

import app.sync.SettingsWorker
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class AboutDetailsFetcher(val settingsWorker: SettingsWorker) {

    var pendingCount = 0
    val debugDetails: Settings.DebugDetail
        get() = settingsWorker.getDebugDetail()

    /**
     * run ignores what the logger returns and yields the worker's result, so the warning is
     * written before each fetch.
     */
    suspend fun fetchAboutDetails(): List<Settings.AboutDetailSection> =
        AppLogger.getInstance().logWarning("Entering fetchAboutDetails method...")
        .run { settingsWorker.fetchAboutDetails() }

    companion object
}
