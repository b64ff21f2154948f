/*
 * Toggles a menu item, dimming its icon to alpha 127 when disabled.
 */
package ui.util

import android.view.MenuItem

fun MenuItem.setEnabledWithAlpha(enabled: Boolean) {
    isEnabled = enabled
    icon?.alpha = if (enabled) 255 else 127
}
