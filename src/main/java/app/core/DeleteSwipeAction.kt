/*
 * Swipe action base preset with a delete icon and a negative-colour background. Both are loaded
 * from the application context each time an instance is constructed.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import asp.lockmail.R

abstract class DeleteSwipeAction(onSelectedChanged: (Boolean) -> Unit) : SwipeAction(
    deleteIcon(),
    deleteBackground(),
    onSelectedChanged
)

/**
 * The !! throws if ContextCompat returns no drawable for the resource.
 */
private fun deleteIcon() = ContextCompat.getDrawable(AppContext.appContext, R.drawable.ic_email_item_delete)!!

private fun deleteBackground() = ColorDrawable(
    ContextCompat.getColor(
        AppContext.appContext,
        R.color.NegativeColorNormal
    )
)
