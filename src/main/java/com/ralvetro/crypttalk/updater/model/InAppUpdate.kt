/*
 * Converts the integer install status codes from Play Core into a smaller enum. Only downloading,
 * downloaded, canceled and failed have their own values, and every other code becomes UNKNOWN.
 */
package com.ralvetro.crypttalk.updater.model

import com.google.android.play.core.install.model.InstallStatus as PlayInstallStatus

class InAppUpdate {

    enum class InstallStatus {
        DOWNLOADING,
        DOWNLOADED,
        CANCEL,
        FAILED,
        UNKNOWN;

        companion object {
            fun fromValue(value: Int): InstallStatus {
                return when (value) {
                    PlayInstallStatus.DOWNLOADING -> DOWNLOADING
                    PlayInstallStatus.DOWNLOADED -> DOWNLOADED
                    // Play's CANCELED becomes CANCEL.
                    PlayInstallStatus.CANCELED -> CANCEL
                    PlayInstallStatus.FAILED -> FAILED
                    else -> UNKNOWN
                }
            }
        }
    }
}
