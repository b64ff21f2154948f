package app.sync

import android.net.Uri
import asp.lockmail.core.common.enums.EntryPoint

interface DeepLinkEntryPoint {
    fun handleUri(uri: Uri)
    /**
     * entryPoint is non-null, so it has a value even before handleUri runs.
     */
    val entryPoint: EntryPoint
}
