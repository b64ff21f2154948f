package ralvetro.ui.elements.emptyview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.keyboard.ContentDisplay

/**
 * This view represents a "missing list" section on the screen.
 */
class ListEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle), ContentDisplay {

    /**
     * Make it square.
     * */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as both dimensions, so the measured height follows the width
        // and the image stays square whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec) // use width here for both
    }
}
