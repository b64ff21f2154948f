/*
 * Asks a DeepLinkHandler for the entry point and posts it as a DisplayedEntryResult, and forwards
 * incoming URIs to that same handler.
 */
package app.entrypoint

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.deeplink.DeepLinkHandler
import app.livedata.SingleEventLiveData

class EntryPointViewModel: ViewModel() {
    /**
     * Must be assigned before either method runs, or the lateinit access throws.
     */
    lateinit var interactor: DeepLinkHandler

    val result: SingleEventLiveData<DisplayedEntryResult> = SingleEventLiveData()

    fun resolveEntryPoint() {
        result.postValue(DisplayedEntryResult(interactor.resolveEntryPoint()))
    }

    fun onUriReceived(uri: Uri) {
        interactor.processDynamicLink(uri)
    }
}
