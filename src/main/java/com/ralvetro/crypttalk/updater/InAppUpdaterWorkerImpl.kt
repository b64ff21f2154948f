/*
 * Implements AppUpdateRepository on top of an update service and a DiagnosticsSink.
 * fetchAppUpdateInfo awaits the service's info, computes a might-be-updated flag and passes
 * non-null info to processUpdateInfo. processUpdateInfo branches on the info's state to either
 * request the update flow, start a flexible update or only log. Flexible starts are throttled
 * through timestamps, an interval and a version code held in ds, and ds also receives the verbose
 * flag for each processed info.
 */
package com.ralvetro.crypttalk.updater

import android.app.Activity
import app.update.AppUpdateRepository
import app.diagnostics.DiagnosticsSink
import com.google.android.play.core.appupdate.AppUpdateInfo
import update.CompleteUpdateResult
import update.InfoResult
import update.ProgressInfo
import update.isDownloading
import update.isInstalled
import update.isPending
import update.isPendingInstall
import app.update3.AppUpdateController as AppUpdateService
import java.util.Date
import kotlin.math.abs

class InAppUpdaterWorkerImpl(
    private val service: AppUpdateService,
    private val ds: DiagnosticsSink,
) : AppUpdateRepository {

    override fun checkInstallState(updateInfo: AppUpdateInfo): CompleteUpdateResult {
        // Sets the sink's log level from the available version code before asking the service for
        // the result.
        ds.setLogLevel(updateInfo.availableVersionCode())
        return service.getUpdateResult(updateInfo)
    }

    override suspend fun handleResult(
        requestCode: Int,
        resultCode: Int,
        appUpdateInfo: AppUpdateInfo
    ) {
        // A cancelled mandatory update triggers a fresh update check
        if (requestCode == service.updateMode
            && resultCode == Activity.RESULT_CANCELED
            && appUpdateInfo.isInstalled()
        ) {
            // Refetching runs processUpdateInfo again, which can request the update flow once
            // more.
            fetchAppUpdateInfo()
            log("InAppUpdater result canceled but mandatory update is required")
        }
    }

    override suspend fun fetchAppUpdateInfo(
        showFlexibilitiesFunction: ((updateProgressInfo: ProgressInfo) -> Unit)?,
    ): InfoResult {
        val updateInfo = service.awaitUpdate()
        // Not reported when the same or an older version was already offered within the interval
        val mightBeUpdated =
            updateInfo.info?.let { it.isPendingInstall() } == true
                    &&
                    !(abs(Date().time - ds.elapsedTime) <= ds.lastUpdated
                            &&
                            (updateInfo.info?.availableVersionCode() ?: 0) <= ds.versionCode)

        val info = InfoResult(updateInfo.info, null, mightBeUpdated)
        info.info?.let { updateInfo ->
            log("has available ${updateInfo.updateAvailability()} updateInfo version: ${updateInfo.availableVersionCode()} app version: ${ds.logLevel}")
            // Processing happens only for non-null info, but the result is returned either way.
            processUpdateInfo(updateInfo, showFlexibilitiesFunction)
        }
        return info
    }

    /**
     * Applies the same throttle as mightBeUpdated. Because ds.recordUpdate receives the time and
     * version before starting, a repeat call with the same version inside the interval is skipped.
     */
    private fun checkShowFlexibilityUpdate(appUpdateInfo: AppUpdateInfo, function: (ProgressInfo) -> Unit) {
        val date = Date()
        val diffTime = abs(date.time - ds.elapsedTime)
        if (diffTime <= ds.lastUpdated
            && appUpdateInfo.availableVersionCode() <= ds.versionCode
        ) {
            log("checkShowFlexibilityUpdate skip time diff is not enough")
        } else {
            ds.recordUpdate(date.time, appUpdateInfo.availableVersionCode())
            startFlexibleUpdate(appUpdateInfo, function)
        }
    }

    private fun processUpdateInfo(updateInfo: AppUpdateInfo, function: ((ProgressInfo) -> Unit)?) {
        log("updateInfo ${updateInfo.isPendingInstall()}")
        // isInstalled is tested before isDownloading and isPending, so when several hold, the
        // update flow is requested instead. Only the downloading and pending branches yield true,
        // even when no callback was given.
        val isVerbose = when {
            updateInfo.isPendingInstall() -> when {

                updateInfo.isInstalled() -> {
                    requestUpdate(updateInfo)
                    false
                }

                updateInfo.isDownloading() -> {
                    function?.also { checkShowFlexibilityUpdate(updateInfo, it) }
                    true
                }

                updateInfo.isPending() -> {
                    function?.also { checkShowFlexibilityUpdate(updateInfo, it) }
                    true
                }

                else -> {
                    log("AppUpdater: detect unknown priority update, priority: ${updateInfo.updatePriority()}, version: ${updateInfo.availableVersionCode()} ")
                    false
                }
            }
            // 3: an update is already in progress
            updateInfo.updateAvailability() == 3 -> {
                log("updateAvailability is update is progress")
                if (updateInfo.isInstalled()) {
                    requestUpdate(updateInfo)
                }
                false
            }
            else -> {
                false
            }
        }
        // Written for every processed info, replacing the previous value.
        ds.setVerbose(isVerbose)
    }

    override fun requestUpdate(updateInfo: AppUpdateInfo) {
        // The repository's requestUpdate maps to the service's startUpdateFlow, while
        // startFlexibleUpdate below maps to the service's requestUpdate.
        service.startUpdateFlow(updateInfo)
    }

    override fun startFlexibleUpdate(
        updateInfo: AppUpdateInfo,
        function: (ProgressInfo) -> Unit
    ) {
        service.requestUpdate(updateInfo) {
            function.invoke(it)
        }
    }

    /**
     * The prefix tags every message from this class in the diagnostics log.
     */
    private fun log(msg: String) {
        ds.log("[InAppUpdater] $msg")
    }
}
