/*
 * DiffUtil callback comparing two lists of Differentiable items: identity by equal identifiers,
 * contents by the negation of isDifferent.
 */
package ui.util

import androidx.recyclerview.widget.DiffUtil
import asp.lockmail.models.Differentiable

class DiffCallback<T : Differentiable>(
    val oldItems: List<T>,
    val newItems: List<T>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldIdentifier = oldItems[oldItemPosition].identifier
        val newIdentifier = newItems[newItemPosition].identifier
        return oldIdentifier == newIdentifier
    }

    /**
     * DiffUtil asks this only for pairs whose identifiers matched; returning false makes it
     * dispatch a change for that item.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return !oldItem.isDifferent(newItem)
    }
}
