/*
 * Immutable value pairing a string resource ID for display with a content description string.
 */
package app.contacts

import androidx.annotation.StringRes

data class DisplayedItem(
    @StringRes val displayNameRes: Int,
    val contentDescription: String
)
