package app.sync

import android.net.Uri
import asp.lockmail.core.common.enums.EntryPoint

interface DeepLinkEntryPoint {
    fun handleAppLink(uri: Uri)
    /**
     * Never null, so there is an entry point even before any app link is handled.
     */
    fun getEntryPoint(): EntryPoint
}
