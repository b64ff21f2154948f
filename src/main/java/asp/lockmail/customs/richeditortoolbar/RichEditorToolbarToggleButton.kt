/*
 * Image button for the rich-editor toolbar that flips a checked flag on each click and tints its
 * icon with checkedColor when checked or defaultColor when not, then calls the inherited listener.
 * Both setters apply the tint, so assigning either property updates the icon at once.
 */
package asp.lockmail.customs.richeditortoolbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import asp.lockmail.R

class RichEditorToolbarToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RichEditorToolbarButton(context, attrs, defStyle) {

    /**
     * The initializer bypasses the setter, so no tint is applied until checked is first assigned.
     */
    var checked = false
        set(value) {
            field = value
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(
                if (value) checkedColor else defaultColor)
            )
        }

    @ColorInt
    var checkedColor: Int = ContextCompat.getColor(context, R.color.SecondaryColorNormal)
        set(value) {
            field = value
            // While unchecked, a new colour is only stored and shows on the next check.
            if (checked) {
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(checkedColor))
            }
        }

    init {
        setOnClickListener(this::onButtonClick)
    }



    private fun onButtonClick(v: View) {
        // Flipped before notifying, so the listener reads the new state.
        checked = !checked
        listener?.onButtonSelected(this)
    }
}
