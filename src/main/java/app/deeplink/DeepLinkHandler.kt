/*
 * Passes app links straight to the DeepLinkEntryPoint and returns its answer for the start screen,
 * holding nothing besides that entry point.
 */
package app.deeplink

import android.net.Uri
import app.sync.DeepLinkEntryPoint
import asp.lockmail.core.common.enums.EntryPoint

/**
 * The launch screen's interactor: hands app links to the entry worker and asks it where the app
 * starts.
 */
class DeepLinkHandler(private val entryPoint: DeepLinkEntryPoint) {

    fun resolveEntryPoint(): EntryPoint = entryPoint.getEntryPoint()

    fun processDynamicLink(uri: Uri) {
        entryPoint.handleAppLink(uri)
    }
}
