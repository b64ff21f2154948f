/*
 * Callback through which a list passes back the tapped DisplayedItem.
 */
package app.listeners

import app.menu.DisplayedItem

/**
 * Told when an enabled item of a list is tapped.
 */
interface ItemListener {
    fun onItemSelected(item: DisplayedItem)
}
