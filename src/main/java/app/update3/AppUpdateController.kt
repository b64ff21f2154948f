/*
 * Contract for driving an in-app update from AppUpdateInfo: requesting it with progress callbacks,
 * awaiting the outcome, reading the completion result and starting the flow.
 */
package app.update3

import com.google.android.play.core.appupdate.AppUpdateInfo
import update.CompleteUpdateResult
import update.InfoResult
import update.ProgressInfo

interface AppUpdateController {

    val updateMode: Int

    /** [block] receives the update progress. */
    fun requestUpdate(updateInfo: AppUpdateInfo, block: (ProgressInfo) -> Unit)

    suspend fun awaitUpdate(): InfoResult

    fun getUpdateResult(updateInfo: AppUpdateInfo): CompleteUpdateResult

    fun startUpdateFlow(updateInfo: AppUpdateInfo)
}
