/*
 * Wraps an AppUpdateRepository and caches the AppUpdateInfo from the latest fetch. Every other
 * method forwards that cached info to the repository and does nothing while it is null, so
 * fetchAppUpdateInfo must complete before resume, result, flexible or complete calls have any
 * effect.
 */
package com.ralvetro.crypttalk.updater

import app.update.AppUpdateRepository
import com.google.android.play.core.appupdate.AppUpdateInfo
import update.InfoResult
import update.ProgressInfo

class InAppUpdaterInteractor(
    private val worker: AppUpdateRepository,
) {

    /**
     * Overwritten by each fetch, so a fetch that returns no info clears it again.
     */
    private var updateInfo: AppUpdateInfo? = null

    suspend fun fetchAppUpdateInfo(
        showFlexibilitiesFunction: ((updateProgressInfo: ProgressInfo) -> Unit)?,
    ): InfoResult {
        return worker.fetchAppUpdateInfo(showFlexibilitiesFunction)
            .also { updateInfo = it.info }
    }

    fun resumeUpdateIfNeeded() {
        updateInfo?.let {
            // A result whose success is false triggers completeUpdate, which asks the repository
            // for the update flow.
            if (!worker.checkInstallState(it).success) {
                completeUpdate()
            }
        }
    }

    suspend fun handleResult(requestCode: Int, resultCode: Int) {
        updateInfo?.let { worker.handleResult(requestCode, resultCode, it) }
    }

    fun startFlexibleUpdate(function: (ProgressInfo) -> Unit) {
        updateInfo?.let {
            worker.startFlexibleUpdate(it, function)
        }
    }

    fun completeUpdate() {
        updateInfo?.let { worker.requestUpdate(it) }
    }
}
