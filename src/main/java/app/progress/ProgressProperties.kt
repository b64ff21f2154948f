/*
 * Pairs a progress style with back-press and interaction blocking, both on by default.
 */
package app.progress

data class ProgressProperties (
    val progressStyle: ProgressState,
    val disableBackPress: Boolean = true,
    val blockInteraction: Boolean = true
)
