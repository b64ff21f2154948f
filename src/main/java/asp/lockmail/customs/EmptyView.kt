/*
 * Displays a title and a description from its own inflated layout, and each property pushes its
 * value straight into its text view. In init, XML values at styleable indices 1 and 0 fill the
 * title and description. If the view has a non-empty content description, the two text views get
 * it with ".title" and ".description" appended, so "inbox" yields "inbox.title". That happens
 * once, after the superclass constructor has applied the XML attributes.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import asp.lockmail.databinding.EmptyViewBinding
import res.ResourceIds

/**
 * A custom view that displays an empty state.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = EmptyViewBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String = ""
        set(value) {
            field = value
            binding.titleTextView.text = value
        }

    var description: String = ""
        set(value) {
            field = value
            binding.descriptionTextView.text = value
        }

    init {
        readAttributes(attrs)
        applyContentDescriptions()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                ResourceIds.EmptyView
            )

            if (typedArray.hasValue(1)) {
                // A present attribute whose string cannot be read falls back to empty text.
                title = typedArray.getString(1) ?: ""
            }

            if (typedArray.hasValue(0)) {
                description = typedArray.getString(0) ?: ""
            }
        }
    }

    private fun applyContentDescriptions() {
        contentDescription?.let { description ->
            if (description.isNotEmpty()) {
                binding.titleTextView.contentDescription = "$description.title"
                binding.descriptionTextView.contentDescription = "$description.description"
            }
        }
    }
}
