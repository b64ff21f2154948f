/*
 * Shows a 0–100 score as a tinted progress bar with a text message. The init block reads the XML
 * attributes into tint, progressBackgroundTint and defaultMessage, then pushes them into the
 * inflated views. updateScore rounds a score down to one of six levels and animates the bar to
 * that level's value, while setStrength animates straight to the raw score. Both go through
 * setProgressValue, which uses the shared progress field as the animation's start point. Color
 * fields only reach the views when updateColors runs, which setColors and both single-color
 * setters do.
 */
package ralvetro.ui.elements.passwordstrength

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.StyleableResources
import ui.binding.PasswordStrengthBinding

class PasswordStrengthIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyle, defStyleRes) {
    private val binding: PasswordStrengthBinding

    private val maxScore = 100
    /**
     * updateScore divides maxScore by this first, giving 20 per level, so levels 0..5 map to 0,
     * 20, …, 100.
     */
    private val scoreStep = 5
    /**
     * Holds the last target given to setProgressValue, not the value drawn partway through an
     * animation.
     */
    private var progress = 0
    private val animationDuration = 150L

    /**
     * Shown at init and whenever updateScore gets 0; assigning it later leaves the current text
     * unchanged.
     */
    var defaultMessage: String = ""

    private var tint: Int

    private var progressBackgroundTint: Int

    init {
        binding = PasswordStrengthBinding.inflate(LayoutInflater.from(context), this, true)
        // The defaults are set before applyAttributes, so any attribute missing from XML keeps
        // black and dark gray.
        tint = context.getColor(android.R.color.black)
        progressBackgroundTint = context.getColor(android.R.color.darker_gray)
        applyAttributes(attrs)
        updateColors()
        binding.message.text = defaultMessage
        binding.progressBar.max = maxScore
        // Any XML contentDescription was already set by the View constructor; this class does not
        // override setContentDescription, so later changes do not reach the children.
        updateContentDescriptions()
    }

    private fun setProgressValue(value: Int) {
        // ObjectAnimator drives the bar's "progress" property from the stored value to the new one
        // over 150 ms.
        val animation = ObjectAnimator.ofInt(binding.progressBar, "progress", progress, value)
        animation.duration = animationDuration
        // The stored value is updated before the animation starts, so a quick second call animates
        // from the new target.
        progress = value
        animation.start()
    }

    fun setStrength(score: Int, message: String) {
        setProgressValue(score)
        binding.message.text = message
    }

    /**
     * A null attrs changes nothing; calling this after init updates the fields but not the views
     * until updateColors runs.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(
                attrs, StyleableResources.PasswordStrengthIndicatorView
            )

            // Checking hasValue keeps the earlier color when the attribute is absent.
            if (styledAttributes.hasValue(StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_tint)) {
                tint = styledAttributes.getColor(
                    StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_tint,
                    context.getColor(android.R.color.black)
                )
            }

            if (styledAttributes.hasValue(StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_defaultMessage)) {
                defaultMessage =
                    styledAttributes.getString(StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_defaultMessage)
                        ?: ""
            }

            if (styledAttributes.hasValue(StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_progressBackgroundTint)) {
                progressBackgroundTint = styledAttributes.getColor(
                    StyleableResources.PasswordStrengthIndicatorView_passwordStrengthIndicatorView_progressBackgroundTint,
                    context.getColor(android.R.color.darker_gray)
                )
            }

            styledAttributes.recycle()
        }
    }

    fun updateColors() {
        binding.message.setTextColor(tint)
        binding.progressBar.progressBackgroundTintList = ColorStateList.valueOf(progressBackgroundTint)
        binding.progressBar.progressTintList = ColorStateList.valueOf(tint)
    }

    fun updateContentDescriptions() {
        // Children get suffixed copies, for example "pwd" gives "pwd.message" and "pwd.indicator";
        // a null or empty description leaves them unchanged.
        if (contentDescription != null && contentDescription.isNotEmpty() && binding != null) {
            binding.message.contentDescription = "${contentDescription}.message"
            binding.progressBar.contentDescription = "${contentDescription}.indicator"
        }
    }

    /**
     * For example, score 60 shows "<message> (60%)", falls in level 3, and animates the bar to 100
     * / 5 * 3 = 60. A score of 0 shows defaultMessage and returns the bar to 0.
     */
    fun updateScore(score: Int, message: String) {
        if (score == 0) {
            binding.message.text = defaultMessage
        } else {
            binding.message.text = "$message (${score}%)"
        }

        val strength = strengthLevel(score)
        val progressValue = maxScore / scoreStep * strength
        // Scores in the same level, such as 51 and 67, give the same value, so no new animation is
        // started.
        if (progressValue != progress) {
            setProgressValue(progressValue)
        }
    }

    fun setColors(mainTint: Int, progressBackgroundTint: Int) {
        tint = mainTint
        this.progressBackgroundTint = progressBackgroundTint
        updateColors()
    }

    // Maps a score from 0 to 100 to a strength level from 0 to 5
    fun strengthLevel(score: Int): Int {
        when {
            score in 0..16 -> return 0
            score in 17..33 -> return 1
            score in 34..50 -> return 2
            score in 51..67 -> return 3
            score in 68..84 -> return 4
            // Scores from 85 to 100 reach the full bar.
            score in 85..100 -> return 5
        }
        // Scores outside 0..100 fall through to here, so the bar empties even though the text
        // still shows the percentage.
        return 0
    }

    fun setMainTint(mainTint: Int) {
        // Both single-color setters route through setColors so the views are repainted.
        setColors(mainTint, progressBackgroundTint)
    }

    fun setProgressBackgroundTint(progressBackgroundTint: Int) {
        setColors(tint, progressBackgroundTint)
    }
}
