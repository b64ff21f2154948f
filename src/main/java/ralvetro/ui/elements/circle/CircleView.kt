/*
 * Shows one circle indicator as a tinted image that switches between an empty and a full shape and
 * can pulse in scale. Each pulse is an AnimatorSet held in animators from start until it ends, so
 * cancelAnimations can stop every pending or running pulse and restore the normal size. Tint is
 * re-applied whenever the image changes.
 */
package ralvetro.ui.elements.circle

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import resources.ShapeResources
import ui.binding.CircleViewBinding

/**
 * View created to display a circle indicator with scalable property
 *
 * @param context [Context] owner of the view
 * @param attrs [AttributeSet] declared in XML
 */
class CircleView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val emptyDrawable = ShapeResources.ic_shape_loading_round_empty
  private val defaultColor = ContextCompat.getColor(context, android.R.color.black)
  private var binding: CircleViewBinding = CircleViewBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    // Applies any description set earlier, now that binding exists.
    updateContentDescription()
  }

  /**
   * Drawable tint override
   */
  @ColorInt
  var tint: Int = defaultColor
    set(value) {
      field = value
      binding.imageView.imageTintList = ColorStateList.valueOf(value)
    }

  /**
   * Resource DrawableId
   */
  @DrawableRes
  private var drawable: Int = emptyDrawable
    @DrawableRes
    set(value) {
      field = drawable
      binding.imageView.setImageResource(value)
      // Re-applying the tint after each image change keeps a new shape in the current colour.
      binding.imageView.imageTintList = ColorStateList.valueOf(tint)
    }

  /**
   * Peak scale of a pulse: 25% larger than normal.
   */
  private val scaleFactor = 1.25f
  /**
   * Pulses that have started but not yet ended. Each one removes itself when it ends.
   */
  private var animators = mutableListOf<AnimatorSet>()

  fun showEmpty() {
    drawable = ShapeResources.ic_shape_loading_round_empty
  }

  fun showFull() {
    drawable = ShapeResources.ic_shape_loading_round_full
  }

  /**
   * Reset the scale value to originals ones
   */
  fun resetScale() {
    binding.imageView.scaleX = 1f
    binding.imageView.scaleY = 1f
  }

  /**
   * Propagate the content description to the image with a suffix as identifier
   */
  private fun updateContentDescription() {
    if (contentDescription != null && contentDescription.isNotEmpty()) {
      // Null-safe because this also runs from setContentDescription, which a superclass
      // constructor may call before binding is assigned.
      binding?.let {
        it.imageView.contentDescription = "$contentDescription.circle"
      }
    }
  }

  fun animatePulse(startDelay: Long, duration: Long) {
    val scaleX = ObjectAnimator.ofFloat(
      binding.imageView,
      View.SCALE_X,
      scaleFactor).apply {
      // One reverse repeat scales each axis up to scaleFactor and back to 1.
      repeatCount = 1
      repeatMode = ValueAnimator.REVERSE
    }

    val scaleY = ObjectAnimator.ofFloat(
      binding.imageView,
      View.SCALE_Y,
      scaleFactor).apply {
      repeatCount = 1
      repeatMode = ValueAnimator.REVERSE
    }

    val scale = AnimatorSet().apply {
      playTogether(scaleX, scaleY)
      // Each pass gets half the requested duration, so the way out and back together fill it: 150
      // ms gives 75 ms up and 75 ms down.
      this.duration = duration / 2
      // Delays count from the start call, so pulses started together run in the order of their
      // delays.
      this.startDelay = startDelay
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        // A cancelled pulse snaps back to normal size instead of stopping partway.
        override fun onAnimationCancel(animator: Animator) {
          binding.imageView.scaleX = 1f
          binding.imageView.scaleY = 1f
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
      })
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
          // Removes the finished set so the list only holds live pulses.
          animators.remove(this@apply)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
      })
    }
    animators.add(scale)
    scale.start()
  }

  fun cancelAnimations() {
    animators.forEach {
      // Listeners are removed before cancel so the removal listener does not change animators
      // while it is being iterated. This also skips the cancel listener's reset, which is why
      // resetScale is called here.
      it.removeAllListeners()
      it.cancel()
      resetScale()
    }
    animators.clear()
  }

  override fun setContentDescription(contentDescription: CharSequence?) {
    super.setContentDescription(contentDescription)
    updateContentDescription()
  }

}
