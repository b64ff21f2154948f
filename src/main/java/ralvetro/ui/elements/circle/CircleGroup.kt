/*
 * Shows a row of six CircleView indicators that can be filled one at a time, all at once, or
 * pulsed in a repeating wave. Construction inflates the layout, collects the circles in order,
 * then applies the XML tint and filled values, so both setters reach every circle. currentIndex
 * holds the last filled circle, with -1 meaning none. startAnimation schedules a forward and a
 * backward wave of pulses and then reposts itself, until stopAnimation withdraws the pending
 * restart.
 */
package ralvetro.ui.elements.circle

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import resources.StyleableResources
import ui.binding.CircleGroupBinding

class CircleGroup @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

  private val defaultTint = ContextCompat.getColor(context, android.R.color.black)
  private val defaultFilled = false
  private val binding: CircleGroupBinding = CircleGroupBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * Matches the six circles added in addIndicators and caps currentIndex in showNext and showAll.
   */
  private var indicatorCount = 6
  /**
   * Index of the last filled circle, or -1 when none is filled.
   */
  private var currentIndex = -1
  private var circles = arrayListOf<CircleView>()
  private val stepDelay = 150L
  /**
   * Set while a wave is scheduled, so startAnimation does not schedule a second, overlapping wave.
   */
  private var animating = false

  /**
   * Setting true fills every circle and moves currentIndex to the last one. Setting false empties
   * them all and resets currentIndex to -1.
   */
  var filled = defaultFilled
    set(value) {
      field = value
      if (value) {
        showAll()
      } else {
        hideAll()
      }
    }

  @ColorInt
  var tint = defaultTint
    set(value) {
      field = value
      circles.forEach {
        it.tint = value
      }
    }

  init {
    applyAttributes(attrs)
  }

  // Restarts the animation cycle once a full run has completed
  private val restartAnimationCallback: () -> Unit = {
    if (animating) {
      // Cleared first so that the posted startAnimation passes its guard and schedules the next
      // wave.
      animating = false
      postStart()
    }
  }

  fun hidePrevious() {
    // Empties the current circle and steps back one. Does nothing when no circle is filled.
    if (currentIndex < 0) return
    circles[currentIndex].showEmpty()
    currentIndex--
  }

  fun hideAll() {
    circles.forEach { it.showEmpty() }
    currentIndex = -1
  }

  fun showNext() {
    if (currentIndex >= indicatorCount - 1) return
    currentIndex+=1
    circles[currentIndex].showFull()
  }

  fun showAll() {
    circles.forEach { it.showFull() }
    currentIndex = indicatorCount- 1
  }

  /**
   * Apply declared XML attributes
   *
   * @param attributeSet [AttributeSet] object to be reconized
   */
  private fun applyAttributes(attributeSet: AttributeSet?) {
    // Circles must be collected before tint or filled is applied, because both setters iterate
    // over them.
    addIndicators()
    attributeSet?.let {
      val attributes = context.obtainStyledAttributes(
        it, StyleableResources.CircleGroup
      )

      attributes.also { declaredAttributes ->
        if (declaredAttributes.hasValue(StyleableResources.CircleGroup_circleGroupTint)) {
          tint = declaredAttributes.getColor(StyleableResources.CircleGroup_circleGroupTint, defaultTint)
        }
        if (declaredAttributes.hasValue(StyleableResources.CircleGroup_circleGroupFilled)) {
          filled = declaredAttributes.getBoolean(StyleableResources.CircleGroup_circleGroupFilled, defaultFilled)
        }
      }.recycle()
    }
    updateContentDescriptions()
  }

  private fun addIndicators() {
      circles.add(binding.circle1)
      circles.add(binding.circle2)
      circles.add(binding.circle3)
      circles.add(binding.circle4)
      circles.add(binding.circle5)
      circles.add(binding.circle6)
  }

  /**
   * Propagate the content description to each indicator with a suffix as identifier
   */
  private fun updateContentDescriptions() {
    if (contentDescription != null && contentDescription.isNotEmpty() && binding != null) {
      circles.forEachIndexed { i, indicator ->
        indicator.contentDescription = "${contentDescription}.indicator$i"
      }
    }
  }

  override fun onViewRemoved(view: View?) {
    // Posts a stop to the main looper whenever a child view is removed from this layout.
    postStop()
    super.onViewRemoved(view)
  }

  override fun setContentDescription(contentDescription: CharSequence?) {
    super.setContentDescription(contentDescription)
    updateContentDescriptions()
  }

  fun postStart() {
    Handler(Looper.getMainLooper()).post {
      startAnimation()
    }
  }

  fun startAnimation() {
    // All circles are filled even when a wave is already running; only the scheduling is skipped.
    showAll()
    if (animating) return
    animating = true

    // With six circles and 150 ms steps, forward pulses start at 0, 150, ..., 750 ms, and delayed
    // ends at 900.
    var delayed = 0L
    circles.forEach { circle ->
      circle.animatePulse(startDelay = delayed, duration = stepDelay)
      delayed += stepDelay
    }

    // After one step of pause, the backward wave starts at 1050 and runs to 1800 ms, which leaves
    // reverseDelay at 1950.
    var reverseDelay: Long = delayed + stepDelay
    circles.reversed().forEach { circle ->
      circle.animatePulse(startDelay = reverseDelay, duration = stepDelay)
      reverseDelay += stepDelay
    }

    // The restart fires at 2100 ms. It is posted on this View, so removeCallbacks in stopAnimation
    // can withdraw it.
    val totalDelay = reverseDelay + stepDelay
    postDelayed(restartAnimationCallback, totalDelay)
  }

  fun postStop() {
    Handler(Looper.getMainLooper()).post {
      stopAnimation()
    }
  }

  fun stopAnimation() {
    // Withdrawing the pending restart first keeps the loop from resuming after the stop.
    removeCallbacks(restartAnimationCallback)
    circles.forEach {
      it.cancelAnimations()
    }
    animating = false
    hideAll()
  }
}
