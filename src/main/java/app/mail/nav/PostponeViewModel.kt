/*
 * Exposes a postpone-in-progress flag as read-only LiveData. The setter uses postValue, so it may
 * be called from any thread, and observers receive the value on the main thread.
 */
package app.mail.nav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alerts.AlertViewModel
import asp.lockmail.core.common.EmailActionProgressAdjuster

open class PostponeViewModel : AlertViewModel(), EmailActionProgressAdjuster {
    private val postponeInProgress = MutableLiveData<Boolean>()

    fun getPostponeInProgress(): LiveData<Boolean> {
        return postponeInProgress
    }

    override fun setPostponeInProgress(isPostponeInProgress: Boolean) {
        postponeInProgress.postValue(isPostponeInProgress)
    }
}
