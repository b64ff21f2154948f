/*
 * Extension functions that let any UpdateView drive an update controller reached through its state
 * property, and show download progress in a Material snackbar. checkForUpdate hands the controller
 * a progress handler and a visibility callback, then stores the listener on the view. The handler
 * from getFlexibleFunction creates one snackbar while downloading and keeps reusing it through the
 * view's snackbar field. Each function calls state with ?., so nothing happens until the view has
 * a controller.
 */
package com.ralvetro.crypttalk.updater.activity

import com.ralvetro.crypttalk.updater.model.InAppUpdate.InstallStatus
import com.google.android.material.snackbar.Snackbar
import app.update.UpdateProgressListener
import update.ProgressInfo
import update.isPendingInstall
import app.update2.UpdateView

/**
 * Pairs the snackbar handler with the caller's listener, which checkForUpdate then stores on the
 * view.
 */
fun UpdateView.checkForUpdateWithListener(listener: UpdateProgressListener? = null) {
    checkForUpdate(getFlexibleFunction(), listener)
}

fun UpdateView.completeFlexibleUpdate() {
    state?.cancelUpdate()
}

fun UpdateView.completeFlexibleUpdateFromSnackbar() {
    state?.cancelUpdate()
}

fun UpdateView.launchFlexibleUpdate() {
    // Sends each progress update the controller reports to the view's showProgress.
    state?.observeProgress { showProgress(it) }
}

/**
 * DOWNLOADING and DOWNLOADED are shown only while isChecking is true, and every other status goes
 * to showProgress.
 */
fun UpdateView.getFlexibleFunction(): (ProgressInfo) -> Unit = { progress ->
    when (progress.status) {
        InstallStatus.DOWNLOADING -> {
            if (isChecking) {
                // A null progress is shown as 0.0 percent.
                val message = updateInfo.formatPercent(progress.progress ?: 0.0)
                // The first DOWNLOADING event creates the snackbar and stores it, and later events
                // only change its text, so snackbars do not stack up.
                snackbar?.let {
                    it.setText(message)
                } ?: run {
                    snackbar = Snackbar.make(
                        rootView,
                        message,
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar?.show()
                }
            }
        }
        InstallStatus.DOWNLOADED -> {
            if (isChecking) {
                // This snackbar is not stored in the snackbar field; its action calls
                // completeFlexibleUpdateFromSnackbar, and the view's progress value sets the
                // action text colour.
                Snackbar
                    .make(
                        rootView,
                        updateInfo.versionName,
                        Snackbar.LENGTH_INDEFINITE
                    )
                    .setAction(updateInfo.title) { completeFlexibleUpdateFromSnackbar() }
                    .setActionTextColor(this.progress)
                    .show()
            }
        }
        else -> showProgress(progress)
    }
}

fun UpdateView.checkForUpdate(
    showFlexibilitiesFunction: ((ProgressInfo) -> Unit)? = null,
    listener: UpdateProgressListener? = null
) {
    state?.startUpdate(showFlexibilitiesFunction) {
        // isShowed is true only when the info exists and is pending install; a null info counts as
        // false.
        val isShowed = it.info?.isPendingInstall() == true
        showUpdateAvailable(isShowed)
        // The callback uses the listener parameter it captured, not the stored property.
        listener?.onVisibilityChanged(isShowed || it.updateInfoShowing)
    }
    // A null listener, the default, clears any listener stored earlier.
    this.listener = listener
}
