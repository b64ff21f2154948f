/*
 * Replaces an adapter's items with a new list and notifies only the differences DiffUtil finds.
 */
package ui.util

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.models.Differentiable
import ui.adapter.BaseListAdapter

fun <T : Differentiable, VH : RecyclerView.ViewHolder> BaseListAdapter<T, VH>.updateWithDiff(
    newList: List<T>
) {
    val diff = DiffUtil.calculateDiff(
        DiffCallback(
            oldItems = items,
            newItems = newList
        )
    )

    // Items are swapped before dispatch, so the adapter reads the new list when notified.
    items = newList

    this.let(diff::dispatchUpdatesTo)
}
