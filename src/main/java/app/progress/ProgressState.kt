/*
 * Chooses between an overlay progress and progress shown on a given ProgressButton.
 */
package app.progress

import ralvetro.ui.elements.progress.ProgressButton

sealed class ProgressState {
    object OverlayState: ProgressState()
    data class ButtonProgress (val button: ProgressButton): ProgressState()
}
