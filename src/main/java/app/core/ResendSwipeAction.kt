/*
 * IconSwipeAction base preset with a resend icon and a primary-colour background. Both are loaded
 * from the application context when each instance is constructed.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import asp.lockmail.R

abstract class ResendSwipeAction(onSelectedChanged: (Boolean) -> Unit) : IconSwipeAction(
    resendIcon(),
    resendBackground(),
    onSelectedChanged
)

private fun resendIcon() = ContextCompat.getDrawable(AppContext.appContext, R.drawable.ic_email_resend)!!

private fun resendBackground() = ColorDrawable(
    ContextCompat.getColor(
        AppContext.appContext,
        R.color.PrimaryColorNormal
    )
)
