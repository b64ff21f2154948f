/*
 * Two flags, one for the visibility of the move-to control and one for reset.
 */
package app.ui.email

data class MoveToVisibility(
    val moveToVisible: Boolean,
    val resetVisible: Boolean
)
