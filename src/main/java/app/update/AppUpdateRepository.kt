package app.update

import n6.a_2
import update.CompleteUpdateResult
import update.InfoResult
import update.ProgressInfo

/**
 * Data source for checking, starting and tracking an app update described by an a_2 value.
 */
interface AppUpdateRepository {

  fun requestUpdate(updateInfo: a_2)

  fun checkInstallState(updateInfo: a_2): CompleteUpdateResult

  fun observeInstallState(updateInfo: a_2, function: (ProgressInfo) -> Unit)

  suspend fun startUpdateFlow(requestCode: Int, resultCode: Int, appUpdateInfo: a_2)

  /**
   * The progress callback is optional and defaults to null, so callers may fetch info without
   * observing progress.
   */
  suspend fun fetchAppUpdateInfo(showFlexibilitiesFunction: ((ProgressInfo) -> Unit)?= null): InfoResult
}
