package app.update

import update.ProgressInfo

/**
 * A listener interface for observing progress changes during an update.
 *
 */
interface UpdateProgressListener {

  /**
   * Called with each progress update reported while an update runs.
   */
  fun onProgressChanged(progressInfo: ProgressInfo)

  /**
   * Called when the visibility of a component changes.
   *
   * @param showing `true` if the component is visible, `false` otherwise.
   */
  fun onVisibilityChanged(showing: Boolean)
}
