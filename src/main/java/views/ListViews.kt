package views

import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.models.Differentiable
import ui.adapter.BaseListAdapter
import ui.util.updateWithDiff

/**
 * Shows [list] in the adapter, updating only the rows that changed.
 */
fun <T : Differentiable, VH : RecyclerView.ViewHolder> BaseListAdapter<T, VH>.submitList(list: List<T>) =
    updateWithDiff(list)

/**
 * Always shows the item in the app bar, or back to when there is room.
 */
fun MenuItem.setShowAsActionAlways(always: Boolean) =
    setShowAsAction(if (always) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_IF_ROOM)
