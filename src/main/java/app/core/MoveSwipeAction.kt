/*
 * IconSwipeAction base preset with a move-to-folder icon and a primary-colour background. Both are
 * loaded from the application context when each instance is constructed.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import asp.lockmail.R

abstract class MoveSwipeAction(onSelectedChanged: (Boolean) -> Unit) : IconSwipeAction(
    moveIcon(),
    moveBackground(),
    onSelectedChanged
)

private fun moveIcon() = ContextCompat.getDrawable(AppContext.appContext, R.drawable.ic_email_item_move_to_folder)!!

private fun moveBackground() = ColorDrawable(
    ContextCompat.getColor(
        AppContext.appContext,
        R.color.PrimaryColorNormal
    )
)
