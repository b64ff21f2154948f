/*
 * Wraps the inflated layout's EditText in a TextInputLayout subclass whose properties push hint,
 * icon, colour, length and case filters, input type and masking straight onto that EditText.
 * During construction the init block reads four styled XML attributes by index, then applies the
 * colour and the accessibility label. Only after that do the later-declared inputType, maxLength
 * and maskedInput initializers run. The single colour value is shared: applyColors and the icon
 * setter both tint through coloredIcon. Callers write and read content through setText and
 * getText, and getText strips the mask separator.
 */
package asp.lockmail.customs.inputfield

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.transition.TransitionManager
import com.google.android.material.textfield.TextInputLayout
import asp.lockmail.R
import asp.lockmail.databinding.InputFieldBinding
import mask.MaskTextWatcher
import ui.util.ViewUtils

open class InputField(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : TextInputLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val binding = InputFieldBinding.inflate(LayoutInflater.from(context), this, true)

    private val defaultMaxLength = 255

    private val defaultInputType = InputType.SIMPLE_TEXT

    /**
     * Set only from XML attribute index 3, and there is no public setter; without that attribute
     * it stays 0, which as an ARGB int is fully transparent.
     */
    @ColorInt
    private var color: Int = 0

    var icon: Drawable? = null
        set(value) {
            field = value
            // Tints with whatever color holds at the moment of assignment, because coloredIcon
            // reads it on each access.
            binding.editTextInputField.setCompoundDrawablesWithIntrinsicBounds(coloredIcon, null, null, null)
        }

    private val coloredIcon: Drawable? get() {
        val icon = icon ?: return null
        // mutate gives the wrapper its own state, so the tint does not spread to other users of
        // the same drawable resource; a fresh wrapper is built on every read.
        val wrapped = DrawableCompat.wrap(icon).mutate()
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    var hint: String? = null
        set(value) {
            field = value
            binding.editTextInputField.hint = value
        }

    var errorMessage: String? = null
        set(value) {
            field = value
            // When a scene root is found, the delayed transition animates the error text appearing
            // or collapsing; a null message disables the error area instead of showing an empty
            // one.
            val parent = ViewUtils.findSceneRoot(this)
            if (parent != null) {
                TransitionManager.beginDelayedTransition(parent)
            }
            isErrorEnabled = value != null
            error = value
        }

    var allCaps: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Assigns a new filter array rather than adding to the current one; false leaves
                // the EditText with no filters.
                binding.editTextInputField.filters = arrayOf(InputFilter.AllCaps())
            } else {
                binding.editTextInputField.filters = arrayOf()
            }
        }

    init {
        // binding, color and the properties declared above are already initialized at this point,
        // so the setters called from applyAttributes can reach the EditText.
        applyAttributes(attrs)
    }

    // The following initializers run after the XML attributes have been applied
    var inputType: InputType = defaultInputType
        set(value) {
            field = value
            // The property initializer stores SIMPLE_TEXT without calling this setter, so the
            // EditText keeps its layout's input type until a value is assigned.
            binding.editTextInputField.inputType = value.toAndroidInputType()
            if (value == InputType.PASSWORD) {
                // For PASSWORD the dot-masking transformation is installed explicitly, in addition
                // to the input type flags.
                binding.editTextInputField.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

    var maxLength: Int = 255
        set(value) {
            field = value
            binding.editTextInputField.filters = arrayOf(InputFilter.LengthFilter(value))
        }

    var maskedInput: MaskedInput = MaskedInput("", "")
        set(value) {
            field = value
            addMaskWatcher()
        }

    /**
     * pattern drives the MaskTextWatcher while the user types; separator is the text getText
     * removes, so separator "-" turns "12-34" into "1234".
     */
    data class MaskedInput(val pattern: String, val separator: String)

    private fun applyAttributes(attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val arr = context.obtainStyledAttributes(attributeSet, R.styleable.InputField)
            // Indices are positions in the R.styleable.InputField array, so reordering that
            // declaration changes which attribute each line reads.
            if (arr.hasValue(0)) hint = arr.getString(0)
            if (arr.hasValue(1)) icon = arr.getDrawable(1)
            if (arr.hasValue(2)) maxLength = arr.getInt(2, defaultMaxLength)
            if (arr.hasValue(3)) color = arr.getColor(3, ContextCompat.getColor(context, android.R.color.white))
            arr.recycle()
        }

        applyColors()
        applyContentDescription()
    }

    private fun applyColors() {
        binding.editTextInputField.setHintTextColor(this.color)
        binding.editTextInputField.setTextColor(this.color)
        binding.editTextInputField.backgroundTintList = ColorStateList.valueOf(color)
        // Needed because the icon setter ran before color was read from XML, so it had tinted with
        // the earlier value.
        binding.editTextInputField.setCompoundDrawablesWithIntrinsicBounds(coloredIcon, null, null, null)
    }

    private fun applyContentDescription() {
        if (contentDescription?.isNotEmpty() == true) {
            // Derives the inner field's label from the view's own description: "email" becomes
            // "email.textField". A null or empty description leaves the EditText's description
            // unchanged.
            binding.editTextInputField.contentDescription = "${contentDescription}.textField"
        }
    }

    private fun addMaskWatcher() {
        val mask = MaskTextWatcher(maskedInput.pattern, binding.editTextInputField)
        binding.editTextInputField.addTextChangedListener(mask)
    }

    fun setText(text: String?) {
        // A null argument clears the field by writing an empty string.
        binding.editTextInputField.setText(text ?: "")
    }

    fun getText(): String {
        // Returns an empty string when the EditText holds no text.
        return binding.editTextInputField.text?.toString()?.replace(maskedInput.separator, "") ?: ""
    }


    // Enums
    enum class InputType {
        SIMPLE_TEXT,
        PASSWORD,
        NUMBER,
        EMAIL_ADDRESS,
        NO_SUGGESTION;
    }

    /**
     * This is a member extension, so it can be called only where an InputField is the dispatch
     * receiver.
     */
    fun InputType.toAndroidInputType(): Int {
        return when (this) {
            InputType.SIMPLE_TEXT -> android.text.InputType.TYPE_CLASS_TEXT
            InputType.PASSWORD -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            InputType.NUMBER -> android.text.InputType.TYPE_CLASS_NUMBER
            InputType.EMAIL_ADDRESS -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // The visible-password variation keeps characters readable, unlike PASSWORD, which
            // also gets a masking transformation.
            InputType.NO_SUGGESTION -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
    }

}
