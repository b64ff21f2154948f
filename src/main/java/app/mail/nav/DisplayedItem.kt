package app.mail.nav

import android.graphics.drawable.Drawable

/**
 * Navigation item model
 *
 * @param displayName The name of item that will be rendered on UI
 * @param id The navigation item id
 * @param enabled Enabled flag
 * @param icon Item icon
 * @param folderPath Folder Path of the item (if it's folder)
 * @param isDefault Default Flag
 * @param displayedSubItems Nested items
 */
data class DisplayedItem(
    var displayName: String,
    var id: Int,
    var enabled: Boolean,
    var icon: Drawable,
    var folderPath: String?,
    var isDefault: Boolean,
    var badgeCount: Long?,
    var displayedSubItems: MutableList<DisplayedItem>?
)
