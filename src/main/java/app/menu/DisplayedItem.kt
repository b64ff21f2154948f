/*
 * Mutable data for one settings menu row: label and icon resources, enabled and badge flags,
 * description prefix and preference type.
 */
package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import asp.lockmail.core.domain.models.Settings

data class DisplayedItem(
    @StringRes var displayNameRes: Int,
    @DrawableRes var iconRes: Int,
    var enabled: Boolean,
    var hasBadge: Boolean,
    var contentDescription: String,
    var type: Settings.PreferenceTypes,
)
