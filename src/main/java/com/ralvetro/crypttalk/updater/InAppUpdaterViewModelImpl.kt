/*
 * Adapts AppUpdateController calls to the interactor. The fetch, cancel and result calls launch
 * coroutines in viewModelScope on Dispatchers.IO, so pending work stops when the ViewModel is
 * cleared. Callbacks given here therefore run off the main thread unless the repository switches
 * threads. observeProgress runs directly on the caller's thread.
 */
package com.ralvetro.crypttalk.updater

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update.AppUpdateController
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import update.InfoResult
import update.ProgressInfo

class InAppUpdaterViewModelImpl : ViewModel(), AppUpdateController {

    /**
     * Must be assigned before any override is called; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: InAppUpdaterInteractor

    override fun startUpdate(
        showFlexibilitiesFunction: ((updateProgressInfo: ProgressInfo) -> Unit)?,
        onUpdateInfoShowing: (InfoResult) -> Unit
    ) {
        // Runs on Dispatchers.IO, so the callback may be invoked off the caller's
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            onUpdateInfoShowing.invoke(
                interactor.fetchAppUpdateInfo(
                    showFlexibilitiesFunction
                )
            )
        }
    }

    override fun observeProgress(progress: (ProgressInfo) -> Unit) {
        // Not launched, and silently ignored if no update info has been fetched yet.
        interactor.startFlexibleUpdate { progress.invoke(it) }
    }

    override fun cancelUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            // Refetching first refreshes the interactor's cached info, so the install-state check
            // below sees current data rather than a stale or null value.
            interactor.fetchAppUpdateInfo(null)
            interactor.resumeUpdateIfNeeded()
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int) {
        // Handled asynchronously; the interactor drops the result if no info is cached.
        viewModelScope.launch(Dispatchers.IO) {
            interactor.handleResult(
                requestCode,
                resultCode
            )
        }
    }
}
