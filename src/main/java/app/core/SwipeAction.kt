/*
 * Extends ItemTouchHelper's SimpleCallback with dragging disabled (drag flags 0, onMove false) and
 * swiping in the given direction, left by default. While a row moves, onChildDraw sizes the
 * background to the uncovered strip and places the icon at that edge before the superclass draws
 * the moved row. onSelectedChanged reports when a swipe starts and ends.
 */
package app.core

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe of a list row to the left: paints [background] and [icon] in the space the row uncovers
 * and tells [onSelectedChanged] while a swipe is in progress. Subclasses act in onSwiped.
 */
abstract class SwipeAction(
    private val icon: Drawable,
    private val background: ColorDrawable,
    private val selectionListener: (Boolean) -> Unit,
    swipeDirs: Int = ItemTouchHelper.LEFT
) : ItemTouchHelper.SimpleCallback(0, swipeDirs) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // True only in the swipe state. On release the state returns to idle, so the listener
        // receives false.
        selectionListener(actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        // The same value serves as the horizontal inset, so the icon has equal gaps on all sides;
        // e.g. a 120 px row with a 48 px icon leaves 36 px above, below and beside it.
        val margin = (item.height - icon.intrinsicHeight) / 2
        val top = item.top + margin
        if (dX < 0) {
            // dX is negative here, so right + dX marks where the strip begins; e.g. dX = -200 with
            // right = 1080 paints 880 to 1080.
            background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
            icon.setBounds(item.right - margin - icon.intrinsicWidth, top, item.right - margin, top + icon.intrinsicHeight)
        } else if (dX > 0) {
            background.setBounds(item.left, item.top, item.left + dX.toInt(), item.bottom)
            icon.setBounds(item.left + margin, top, item.left + margin + icon.intrinsicWidth, top + icon.intrinsicHeight)
        }
        // At dX 0 no bounds were set in this frame, so drawing is skipped rather than painting
        // with earlier bounds.
        if (dX != 0f) {
            background.draw(c)
            icon.draw(c)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
