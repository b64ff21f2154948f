/*
 * Provides a layout that shows a title, a description and an optional image, and applies their
 * text, styles, image, width and tint from XML attributes or from property setters. Each property
 * setter writes its value straight through to the inflated binding, so setting a property from
 * code and setting it in XML have the same effect. The init block applies the attributes and then
 * derives child content descriptions from the view's own one.
 */
package ralvetro.ui.elements.contentview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import resources.StyleableResources
import ui.binding.ContentViewBinding

class ContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated and attached to this view before the init block runs, because property initializers
     * run in declaration order and every setter below uses the binding.
     */
    private val binding = ContentViewBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String? = null
        set(value) {
            field = value
            binding.title.setText(value)
        }

    var description: String? = null
        set(value) {
            field = value
            binding.description.setText(value)
        }

    /**
     * A null drawable also sets the image to GONE, so the text is laid out without an empty image
     * slot.
     */
    var drawable: Drawable? = null
        set(value) {
            field = value
            binding.imageViewContentView.setImageDrawable(value)
            binding.imageViewContentView.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    @StyleRes
    var titleStyle: Int? = null
        set(value) {
            // Zero or negative ids are ignored and the field keeps its previous value; for
            // example, getResourceId returns the fallback 0 for an unresolvable attribute, so the
            // current appearance stays.
            if (value != null && value > 0) {
                field = value
                binding.title.setTextAppearance(value)
            }
        }

    @StyleRes
    var descriptionStyle: Int? = null
        set(value) {
            if (value != null && value > 0) {
                field = value
                binding.description.setTextAppearance(value)
            }
        }

    /**
     * The initializer sets the field without calling the setter, so until something assigns this
     * property the image keeps whatever percent width its layout declares.
     */
    var drawableWidthPercent: Float = 0.3f
        set(value) {
            field = value
            // The image must sit directly in a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            val params = binding.imageViewContentView.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentWidth = field
            binding.imageViewContentView.layoutParams = params
        }

    init {
        applyAttributes(attrs)
        updateContentDescriptions()
    }

    fun applyAttributes(attrs: AttributeSet?) {
        // Without attributes there is nothing to read, and all properties keep their defaults.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.ContentView)

        // Each attribute is applied only when present in the XML, so an absent one never overrides
        // a value.
        if (typedArray.hasValue(StyleableResources.ContentView_title)) {
            title = typedArray.getString(StyleableResources.ContentView_title)
        }

        if (typedArray.hasValue(StyleableResources.ContentView_description)) {
            description =
                typedArray.getString(StyleableResources.ContentView_description)
        }

        if (typedArray.hasValue(StyleableResources.ContentView_titleStyle)) {
            titleStyle = typedArray.getResourceId(StyleableResources.ContentView_titleStyle, 0)
        }

        if (typedArray.hasValue(StyleableResources.ContentView_descriptionStyle)) {
            descriptionStyle =
                typedArray.getResourceId(StyleableResources.ContentView_descriptionStyle, 0)
        }

        if (typedArray.hasValue(StyleableResources.ContentView_drawable)) {
            val res = typedArray.getResourceId(StyleableResources.ContentView_drawable, 0)
            // A resource id of 0 means no drawable was resolved, so the image stays as it was.
            if (res > 0) {
                drawable = ContextCompat.getDrawable(context, res)
            }
        }

        if (typedArray.hasValue(StyleableResources.ContentView_drawable_width_percent)) {
            drawableWidthPercent =
                typedArray.getFloat(StyleableResources.ContentView_drawable_width_percent, 0f)
        }

        if (typedArray.hasValue(StyleableResources.ContentView_tint)) {
            val color = typedArray.getColor(
                StyleableResources.ContentView_tint,
                context.getColor(android.R.color.black),
            )
            setTint(color)
        }

        // The typed array must be recycled after all reads.
        typedArray.recycle()
    }

    fun updateContentDescriptions() {
        // A null or empty description leaves the children without descriptions; for "card" they
        // become "card.title", "card.description" and "card.icon".
        val contentDescription = contentDescription ?: return
        if (contentDescription.isEmpty()) return
        // The super constructor may set the content description before the binding exists
        if (binding == null) return
        binding.title.setContentDescription("${contentDescription}.title")
        binding.description.setContentDescription("${contentDescription}.description")
        binding.imageViewContentView.setContentDescription("${contentDescription}.icon")
    }


    /**
     * Every change to the view's description is passed on to the three children.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        updateContentDescriptions()
    }

    /**
     * Tint recolors only the two text views; the image is left unchanged.
     */
    fun setTint(@ColorInt color: Int) {
        binding.title.setTextColor(color)
        binding.description.setTextColor(color)
    }
}
