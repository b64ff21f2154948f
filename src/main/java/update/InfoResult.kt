/*
 * Optional AppUpdateInfo with an optional error and a showing flag that defaults to false.
 */
package update

import com.google.android.play.core.appupdate.AppUpdateInfo

data class InfoResult(
    val info: AppUpdateInfo?,
    val error: String? = null,
    val updateInfoShowing: Boolean = false
)
