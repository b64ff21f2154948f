package ralvetro.ui.elements.lockableviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.lock.Lockable

/**
 * The image key of the pin pad (biometry): an image view that PinPad locks and unlocks with its
 * other keys, dimmed while locked.
 */
class LockableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), Lockable {
    private val animationDuration = 200L

    override fun lock() {
        isEnabled = false
        animate().alpha(0.5F).setDuration(animationDuration).start()
    }

    override fun unlock() {
        isEnabled = true
        animate().alpha(1F).setDuration(animationDuration).start()
    }
}
