/*
 * An image button that stores which toolbar item it stands for and reports clicks to a single
 * listener; RichEditorToolbar.updateButtons assigns both the item and the listener.
 */
package asp.lockmail.customs.richeditortoolbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import asp.lockmail.R
import app.richeditor.RichEditorToolbarListener as RichEditorToolbarButtonListener

open class RichEditorToolbarButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attributeSet, defStyle) {

    var item: RichEditorToolbarItem? = null
    var listener: RichEditorToolbarButtonListener? = null

    /**
     * The initializer stores the colour without running the setter, so the tint is applied only
     * when a value is assigned later.
     */
    @ColorInt
    var defaultColor: Int = ContextCompat.getColor(context, R.color.PrimaryColorNormal)
    set(value) {
        field = value
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(value))
    }

    init {
        // Passes itself so the receiver can read item; with no listener set, a click does nothing.
        setOnClickListener { listener?.onButtonSelected(this) }
    }

}
