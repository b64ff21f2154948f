package update

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * True when updateAvailability() returns 2 (UPDATE_AVAILABLE).
 */
fun AppUpdateInfo.isPendingInstall(): Boolean {
    return this.updateAvailability() == 2
}

/**
 * Status checks below compare updatePriority() with fixed codes.
 */
fun AppUpdateInfo.isInstalled(): Boolean {
    return this.updatePriority() == 3
}

fun AppUpdateInfo.isPending(): Boolean {
    return this.updatePriority() == 1
}

fun AppUpdateInfo.isDownloading(): Boolean {
    return this.updatePriority() == 2
}
