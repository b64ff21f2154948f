package app.update

import update.InfoResult
import update.ProgressInfo

/**
 * Interface defining the methods for managing in-app updates.
 */
interface AppUpdateController {

  /**
   * Starts the update process.
   *
   * @param showFlexibilitiesFunction A function to handle the display of update flexibilities.
   * @param onUpdateInfoReceived A callback function that is called when update information is received.
   */
  fun startUpdate(
    showFlexibilitiesFunction: ((ProgressInfo) -> Unit)?,
    onUpdateInfoReceived: (InfoResult) -> Unit
  )

  /**
   * Registers a callback that receives progress updates for the running update.
   */
  fun observeProgress(progress: (ProgressInfo) -> Unit)

  /**
   * Cancels the ongoing update process.
   */
  fun cancelUpdate()

  /**
   * Handle the result of an activity-related action.
   *
   * @param requestCode An integer representing the request code associated with the activity result.
   * @param resultCode An integer representing the result code returned by the activity.
   */
  fun handleActivityResult(requestCode: Int, resultCode: Int)
}
