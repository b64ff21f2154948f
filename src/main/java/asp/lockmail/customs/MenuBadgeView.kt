/*
 * A layout that inflates a badge view into itself and shows a number in the badge's text view.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import asp.lockmail.databinding.MenuBadgeViewBinding

class MenuBadgeView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0,
    ) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
        private val binding: MenuBadgeViewBinding

        // The initial 0 bypasses the setter, so the layout's own text stays until value is first
        // assigned.
        var value: Long = 0
            set(value) {
                field = value
                binding.badgeTextView.text = value.toString()
            }

        init {
            binding = MenuBadgeViewBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }
