package ralvetro.ui.elements.squarelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Square Layout for UI purposes
 */
@Suppress("unused")
class SquareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    //return exactly the same width spec. Achieving simple square shape
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width spec is passed as both dimensions, so height always equals width; e.g. 300 px wide
        // gives 300 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
