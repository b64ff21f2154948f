/*
 * Holds the picker's item list together with the index of the selected item.
 */
package app.picker

import app.contacts.DisplayedItem

data class DisplayedPickerItems(
    val items: List<DisplayedItem>,
    val selectedIndex: Int
)
