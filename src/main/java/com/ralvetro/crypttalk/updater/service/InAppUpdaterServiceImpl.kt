/*
 * Wraps Play's AppUpdateManager for a single activity. awaitUpdate fetches update info.
 * startUpdateFlow starts an immediate update. requestUpdate registers an install-state listener
 * and then starts a flexible update, turning each state into a ProgressInfo for the caller's
 * function. getUpdateResult and finishUpdate finish an update that has downloaded. The diagnostics
 * sink is turned on while downloading and off after a cancel, a failure or a completion.
 */
package com.ralvetro.crypttalk.updater.service

import android.app.Activity
import androidx.annotation.CallSuper
import com.ralvetro.crypttalk.updater.model.InAppUpdate.InstallStatus
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus as PlayInstallStatus
import app.diagnostics.DiagnosticsSink
import app.update3.AppUpdateController as InAppUpdaterService
import kotlinx.coroutines.tasks.await
import update.CompleteUpdateResult
import update.InfoResult
import update.ProgressInfo

/**
 * @param activity callback activity
 */
open class InAppUpdaterServiceImpl(
    private val activity: Activity,
    var appUpdateManager: AppUpdateManager,
    val dataSource: DiagnosticsSink
) : InAppUpdaterService {

    /**
     * Both update flows use this same request code, and updateMode returns it as well.
     */
    val requestCode: Int = 701
    override val updateMode: Int get() = requestCode
    /**
     * Set each time requestUpdate is called, and the listener unregisters itself by reading it. A
     * later call replaces it, while the earlier listener stays registered until it sees a final
     * status.
     */
    private lateinit var updaterListener: InstallStateUpdatedListener

    @CallSuper
    override suspend fun awaitUpdate(): InfoResult {
        // await suspends until the Play task finishes and throws if the task fails.
        val result = appUpdateManager.appUpdateInfo.await()
        return InfoResult(result)
    }

    @CallSuper
    override fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        // The result goes to the activity's onActivityResult with requestCode.
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            activity,
            requestCode
        )
    }

    override fun getUpdateResult(appUpdateInfo: AppUpdateInfo): CompleteUpdateResult {
        // Compares Long byte counts, for example 10,000,000 of 10,000,000 finishes the update. It
        // is also true when both are 0.
        return if (appUpdateInfo.bytesDownloaded() == appUpdateInfo.totalBytesToDownload()) {
            // completeUpdate is requested before the result is returned.
            finishUpdate()
            CompleteUpdateResult(true, "InAppUpdater completeUpdate: can finish update now")
        } else {
            CompleteUpdateResult(false, "InAppUpdater completeUpdate error: info downloaded bytes and total size is not equal, show startImmediateUpdate")
        }
    }

    @CallSuper
    override fun requestUpdate(appUpdateInfo: AppUpdateInfo, function: (ProgressInfo) -> Unit) {
        // Statuses not handled here, such as pending or installing, never reach the function.
        updaterListener = InstallStateUpdatedListener { state ->
            when (val status = state.installStatus()) {
                PlayInstallStatus.DOWNLOADED -> {
                    // Reports 100.0 percent along with the available version code.
                    function(
                        ProgressInfo(
                            InstallStatus.fromValue(status),
                            100.0,
                            "DOWNLOADED",
                            appUpdateInfo.availableVersionCode()
                        )
                    )
                    // Unregisters after calling function, so no later states reach this listener.
                    appUpdateManager.unregisterListener(updaterListener)
                }
                PlayInstallStatus.DOWNLOADING -> {
                    // Called on every DOWNLOADING event, not only the first one.
                    dataSource.setEnabled(true)
                    val totalBytes: Double = state.totalBytesToDownload().toDouble()
                    val bytesDownloaded: Double = state.bytesDownloaded().toDouble()
                    // For example, 2,500,000 of 10,000,000 bytes gives 25.0. If the total is 0,
                    // the Double division gives NaN and does not throw.
                    val percentCompleted: Double = bytesDownloaded / totalBytes * 100
                    function(
                        ProgressInfo(
                            InstallStatus.fromValue(status),
                            percentCompleted,
                            "InAppUpdater progress $percentCompleted"
                        )
                    )
                }
                PlayInstallStatus.CANCELED, PlayInstallStatus.FAILED -> {
                    dataSource.setEnabled(false)
                    // Unregisters before calling function here, the reverse of the DOWNLOADED
                    // case.
                    appUpdateManager.unregisterListener(updaterListener)
                    function(
                        ProgressInfo(
                            InstallStatus.fromValue(status), msg = "InAppUpdater failed"
                        )
                    )
                }
            }
        }
        // Registered before the flow starts, so no early state change is missed.
        appUpdateManager.registerListener(updaterListener)
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.FLEXIBLE,
            activity,
            requestCode
        )
    }

    /**
     * Open, so subclasses can add steps after completeUpdate and before diagnostics are turned
     * off.
     */
    open fun finishUpdate() {
        appUpdateManager.completeUpdate()
        dataSource.setEnabled(false)
    }

}
