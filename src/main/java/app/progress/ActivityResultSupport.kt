package app.progress

import android.view.View
import ralvetro.ui.elements.progress.InteractionBlockView

/**
 * Implementers supply the root, nav host, progress and blocking views; the nav host and progress
 * views may be null.
 */
interface ActivityResultSupport {
    val rootView: View
    val navHostView: View?
    val progressView: View?
    val blockView: InteractionBlockView
}
