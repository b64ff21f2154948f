/*
 * Smoothly scrolls to the first item only when the adapter has items.
 */
package ui.util

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToTopIfNotEmpty() {
    if ((this.adapter?.itemCount ?: 0) > 0) {
        smoothScrollToPosition(0)
    }
}
