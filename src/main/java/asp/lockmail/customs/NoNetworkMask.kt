/*
 * Shows or hides an inflated no-network overlay inside a container view. show picks a layout from
 * maskStyle, replaces the container's children with it and makes it fully visible. hide fades the
 * container out and, when the fade ends, hides it and drops its children. The empty flag tracks
 * whether a mask is installed.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import asp.lockmail.R
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.databinding.MaskContainerBinding

class NoNetworkMask
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0,
    ) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
        private var binding: MaskContainerBinding
        private var empty: Boolean
        private val animationDuration = 200L
        // Read only when show runs, so set it before calling show.
        var maskStyle = MaskStyle.InApp

        init {
            binding = MaskContainerBinding.inflate(LayoutInflater.from(context), this, true)
            empty = true
        }

        @LayoutRes
        private fun getMaskLayoutId(): Int =
            when (maskStyle) {
                MaskStyle.InApp -> R.layout.mask_no_network_in_app
                MaskStyle.Enrollment -> R.layout.mask_no_network_enrollment
            }

        private fun finishHide(mask: NoNetworkMask) {
            mask.binding.container.visibility = GONE
            mask.binding.container.removeAllViews()
            // empty stays false for the whole fade and turns true only here, when the fade has
            // finished.
            mask.empty = true
        }

        fun hide() {
            binding.container
                .animate()
                .alpha(0.0F)
                .setDuration(animationDuration)
                .withEndAction {
                    finishHide(this)
                }.start()
        }

        fun show() {
            val layoutId = getMaskLayoutId()
            // Cancelling here stops an unfinished hide fade; its end action then does not run, so
            // it cannot wipe the mask inflated just below.
            binding.container.animate().cancel()
            binding.container.removeAllViews()
            LayoutInflater.from(context).inflate(layoutId, binding.container)
            binding.container.visibility = VISIBLE
            binding.container.alpha = 1.0F
            empty = false
        }

        fun isEmpty(): Boolean = empty

        fun setEmpty(empty: Boolean) {
            this.empty = empty
        }
    }
