/*
 * Install status with optional progress, message and available version code.
 */
package update

import com.ralvetro.crypttalk.updater.model.InAppUpdate.InstallStatus

data class ProgressInfo(val status: InstallStatus, val progress: Double? = null, val msg: String? = null, val availableVersionCode: Int? = null)
