/*
 * Carries the two visibility flags, moveToVisible and resetVisible, as one value.
 */
package app.mail.model

data class MoveToVisibility(
    val moveToVisible: Boolean,

    val resetVisible: Boolean
)
