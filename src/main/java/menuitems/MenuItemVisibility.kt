package menuitems

import android.view.MenuItem

/**
 * Shows or hides a menu item (GroupDetailsFragment calls it on each item after deciding its
 * visibility for the current view type).
 */
fun MenuItem.applyVisibility(visible: Boolean) {
    isVisible = visible
}
