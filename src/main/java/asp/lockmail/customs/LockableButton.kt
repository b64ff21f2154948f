/*
 * A button that can be disabled and optionally faded to half opacity, then re-enabled with a fade
 * back to full opacity; the parameterless lock from Lockable always uses the faded form.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import app.lock.Lockable

class LockableButton
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0,
    ) : Button(context, attrs, defStyle, defStyleRes), Lockable {
        private val animationDuration = 200L

        // Passing false disables taps but leaves the opacity as it is.
        fun lock(showLockedState: Boolean) {
            isEnabled = false
            if (showLockedState) {
                animateAlpha(0.5F)
            }
        }

        // As a pin pad key (Lockable): locked keys are shown dimmed.
        override fun lock() = lock(true)

        // Unlock fades back to 1 even when the matching lock did not dim the button.
        override fun unlock() {
            isEnabled = true
            animateAlpha(1F)
        }

        fun animateAlpha(endValue: Float) {
            this
                .animate()
                .alpha(endValue)
                .setDuration(animationDuration)
                .start()
        }
    }
