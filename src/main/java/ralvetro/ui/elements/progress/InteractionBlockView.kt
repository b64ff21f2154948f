/*
 * A clickable view that consumes taps with an empty listener; setting blocked switches it between
 * VISIBLE and GONE, so it intercepts touches only while blocked is true.
 */
package ralvetro.ui.elements.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View

class InteractionBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var blocked: Boolean = false
        set(value) {
            field = value
            visibility = if (value) {
                VISIBLE
            } else {
                GONE
            }
        }

    init {
        isClickable = true
        blocked = false

        setOnClickListener {
            // No operation
        }
    }

}
