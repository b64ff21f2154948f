/*
 * A ConstraintLayout that wraps an inflated button and progress bar, and shows a spinner in place
 * of the button's label while loading. Each property pushes its value straight into the bound
 * views. XML attributes are read once in init and routed through those same setters. Clicks on the
 * inner button are forwarded to a single Kotlin lambda. The binding is declared before init, so it
 * already exists when applyAttributes calls the setters.
 */
package ralvetro.ui.elements.progress

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import resources.StyleableResources
import ui.binding.ProgressButtonBinding

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var clickListener: (() -> Unit)? = null

    private val binding: ProgressButtonBinding = ProgressButtonBinding
            .inflate(LayoutInflater.from(context), this, true)

    var text: String = ""
        set(value) {
            field = value
            binding.button.text = field
        }

    var progressBarColor: Int = 0
        set(value) {
            field = value
            binding.progressBarProgressButton.indeterminateTintList = ColorStateList.valueOf(field)
        }

    var buttonTextColor: Int = 0
        set(value) {
            field = value
            binding.button.setTextColor(field)
        }

    var buttonColor: Int = 0
        set(value) {
            field = value
            binding.button.background.setTint(field)
        }

    init {
        applyAttributes(attrs)
        binding.button.setOnClickListener(::handleClick)
        updateContentDescriptions()
    }

    var loading: Boolean = false
        set(value) {
            field = value
            // Scaling the text horizontally to 0 makes the label invisible while the button itself
            // stays shown under the progress bar.
            binding.button.textScaleX = if (field) 0.0f else 1.0f
            binding.progressBarProgressButton.visibility = if (field) VISIBLE else GONE
        }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                    it,
                    StyleableResources.ProgressButton
            )

            if (typedArray.hasValue(StyleableResources.ProgressButton_text)) {
                // getString can return null, so the fallback keeps text non-null.
                text = typedArray.getString(StyleableResources.ProgressButton_text) ?: ""
            }
            if (typedArray.hasValue(StyleableResources.ProgressButton_progressBarColor)) {
                progressBarColor = typedArray.getColor(
                        StyleableResources.ProgressButton_progressBarColor,
                        context.getColor(android.R.color.white)
                )
            }
            if (typedArray.hasValue(StyleableResources.ProgressButton_textColor)) {
                buttonTextColor =
                        typedArray.getInt(StyleableResources.ProgressButton_textColor, context.getColor(android.R.color.white))
            }
            if (typedArray.hasValue(StyleableResources.ProgressButton_buttonColor)) {
                buttonColor = typedArray.getColor(StyleableResources.ProgressButton_buttonColor, context.getColor(android.R.color.black))
            }

            // recycle must come after every read from the TypedArray.
            typedArray.recycle()
        }
    }

    private fun updateContentDescriptions() {
        // This runs only when a content description is already set, for example from XML. The
        // order matters because the root's own description is overwritten last. A description
        // "save" becomes "save" on the button, "save.progressBar" on the spinner and "save.root"
        // on this layout.
        contentDescription?.let {
            binding.button.contentDescription = contentDescription.toString()

            binding.progressBarProgressButton.contentDescription = "${contentDescription}.progressBar"

            contentDescription = "${contentDescription}.root"
        }
    }

    /**
     * This takes a lambda rather than a View.OnClickListener, and it fires for taps on the inner
     * button. Only the latest listener is kept.
     */
    fun setOnClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    /**
     * Taps do nothing until a listener has been set.
     */
    private fun handleClick(v: View?) {
        clickListener?.invoke()
    }

}
