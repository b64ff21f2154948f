package app.core

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * A [SwipeAction] to the right (move, resend), so it can sit on the same list as the delete swipe.
 */
abstract class IconSwipeAction(
    icon: Drawable,
    background: ColorDrawable,
    onSelectedChanged: (Boolean) -> Unit
) : SwipeAction(icon, background, onSelectedChanged, ItemTouchHelper.RIGHT)
