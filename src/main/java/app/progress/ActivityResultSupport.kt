package app.progress

import android.view.View
import ralvetro.ui.elements.progress.InteractionBlockView

/**
 * Implementers supply the root, progress and blocking views, all non-null.
 */
interface ActivityResultSupport {
    val rootView: View
    val progressView: View
    val blockView: InteractionBlockView
}
