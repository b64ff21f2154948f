package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import update.CompleteUpdateResult
import update.InfoResult
import update.ProgressInfo

/**
 * Data source for checking, starting and tracking an app update described by an AppUpdateInfo value.
 */
interface AppUpdateRepository {

  fun requestUpdate(updateInfo: AppUpdateInfo)

  fun checkInstallState(updateInfo: AppUpdateInfo): CompleteUpdateResult

  fun startFlexibleUpdate(updateInfo: AppUpdateInfo, function: (ProgressInfo) -> Unit)

  suspend fun handleResult(requestCode: Int, resultCode: Int, appUpdateInfo: AppUpdateInfo)

  /**
   * The progress callback is optional and defaults to null, so callers may fetch info without
   * observing progress.
   */
  suspend fun fetchAppUpdateInfo(showFlexibilitiesFunction: ((ProgressInfo) -> Unit)?= null): InfoResult
}
