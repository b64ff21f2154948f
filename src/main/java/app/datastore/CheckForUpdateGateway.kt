/*
 * Forwards each update query unchanged to the CheckForUpdateWorker, adding no caching or logic of
 * its own.
 */
package app.datastore

import app.sync.CheckForUpdateWorker

class CheckForUpdateGateway(val checkForUpdateWorker: CheckForUpdateWorker) {
    fun hasUpdate() = checkForUpdateWorker.isUpdateSupported()
    fun updateAvailable() = checkForUpdateWorker.fetchUpdateAvailable()
    fun latestVersionCode() = checkForUpdateWorker.fetchUpdatedVersionCode()

}
