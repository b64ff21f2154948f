/*
 * Provides a passcode entry screen that combines a header, a row of PIN circles, a PIN pad and a
 * reset-account text. The PIN pad reports input back through the PinInputListener callbacks: a
 * length change shows or hides one circle, while a completed PIN and a clear are forwarded to the
 * BiometricCallback listener. Lockable's lock and unlock only toggle the pad's locked flag.
 * Styling comes from XML attributes, read once in the init block, or from the public setters,
 * which write directly to the binding's children.
 */
package ralvetro.ui.elements.passcode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.view.isVisible
import biometric.BiometricButtonInfo
import biometric.BiometricCallback
import app.lock.Lockable
import app.pin.PinInputListener
import resources.StyleableResources
import ui.binding.PasscodeViewBinding

class PasscodeView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs),
    Lockable,
    PinInputListener {

    /**
     * Inflated before the init block, so the property setters and attribute handling can use it.
     */
    private val binding = PasscodeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * When null, completed PINs, clears and reset taps are dropped silently.
     */
    var listener: BiometricCallback? = null

    var resetAccountVisible = false
        set(value) {
            field = value
            binding.textViewPasscodeViewReset.isVisible = field
        }

    /**
     * The initializer assigns the field without calling the setter, so the header keeps its layout
     * text until this property is set.
     */
    var headerText = ""
        set(value) {
            field = value
            binding.header.text = field
        }

    /**
     * Starts from the pad's current text; the setter copies later values back to the pad.
     */
    var deleteButtonText: String = binding.pinPad.deleteButtonText
        set(value) {
            field = value
            binding.pinPad.deleteButtonText = field
        }

    /**
     * Resolved each time showError runs, so a new resource takes effect at the next error.
     */
    @ColorRes
    var wrongPinHeaderTextColorRes = android.R.color.holo_red_light

    init {
        applyAttributes(attrs)
        updateContentDescriptions()
        // Registered after the attributes are applied, so the pad sends no callbacks to this view
        // during attribute handling.
        binding.pinPad.listener = this
        binding.textViewPasscodeViewReset.setOnClickListener { onResetClick(it) }
        binding.textViewPasscodeViewReset.setOnLongClickListener { onResetLongClick(it) }
    }

    /**
     * The PIN bytes are passed on unchanged.
     */
    override fun onPinComplete(pin: ByteArray) {
        listener?.submitPasscode(pin)
    }

    override fun onPinLengthChanged(newLength: Int, oldLength: Int) {
        updatePinCircles(newLength, oldLength)
    }

    /**
     * Moves exactly one circle per call whatever the difference; 3 to 4 shows the next circle,
     * while 4 to 3 and equal lengths such as 2 to 2 hide the previous one.
     */
    fun updatePinCircles(newLength: Int, oldLength: Int) {
        if (newLength > oldLength) {
            binding.circleGroup.showNext()
        } else {
            binding.circleGroup.hidePrevious()
        }
    }

    override fun onPinCleared() {
        listener?.clear()
    }

    override fun lock() {
        binding.pinPad.locked = true
    }

    override fun unlock() {
        binding.pinPad.locked = false
    }

    fun showPinCircles() {
        binding.circleGroup.showAll()
    }

    fun hidePinCircles() {
        binding.circleGroup.hideAll()
    }

    fun clearPinCircles() {
        binding.circleGroup.hideAll()
    }

    /**
     * The header keeps the error color after this call; only setHeaderColor changes it again.
     * Visibility is set on the view directly, so the resetAccountVisible field keeps its old
     * value.
     */
    fun showError(showResetAccount: Boolean) {
        binding.circleGroup.hideAll()
        resetPinView()
        val color = context.getColor(wrongPinHeaderTextColorRes)
        binding.header.setTextColor(color)
        binding.textViewPasscodeViewReset.isVisible = showResetAccount
    }

    fun resetPinView() {
        binding.pinPad.clearPin()
        binding.circleGroup.stopAnimation()
    }

    /**
     * Attributes are applied in the order below, and each one only when it is present in the XML.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.PasscodeView)

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewTint)) {
            val color = typedArray.getColor(
                StyleableResources.PasscodeView_passcodeViewTint,
                context.getColor(android.R.color.black),
            )
            setTint(color)
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewShowBiometry)) {
            val show = typedArray.getBoolean(StyleableResources.PasscodeView_passcodeViewShowBiometry, true)
            // Builds the button info from the XML flag and false, then applies it through
            // setBiometricButtonInfo.
            setBiometricButtonInfo(BiometricButtonInfo(show, false))
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewButtonTextColor)) {
            typedArray.getColorStateList(StyleableResources.PasscodeView_passcodeViewButtonTextColor)
                ?.let { setButtonTextColorStateList(it) }
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewButtonBackground)) {
            typedArray.getDrawable(StyleableResources.PasscodeView_passcodeViewButtonBackground)
                ?.let { setButtonBackground(it) }
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewDeleteButtonBackground)) {
            typedArray.getDrawable(StyleableResources.PasscodeView_passcodeViewDeleteButtonBackground)
                ?.let { setDeleteButtonBackground(it) }
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewBiometryButtonBackground)) {
            typedArray.getDrawable(StyleableResources.PasscodeView_passcodeViewBiometryButtonBackground)
                ?.let { setBiometryButtonBackground(it) }
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewHeaderText)) {
            // A present attribute that resolves to null text falls back to the built-in English
            // string; the same applies to the reset and delete texts below.
            headerText = typedArray.getString(StyleableResources.PasscodeView_passcodeViewHeaderText) ?: "Enter your passcode"
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewResetAccountText)) {
            typedArray.getString(StyleableResources.PasscodeView_passcodeViewResetAccountText)?.let {
                setResetAccountText(it)
            } ?: run {
                setResetAccountText("Reset account")
            }
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewResetAccountVisible)) {
            resetAccountVisible =
                typedArray.getBoolean(StyleableResources.PasscodeView_passcodeViewResetAccountVisible, false)
        }

        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewDeleteButtonText)) {
            deleteButtonText = typedArray.getString(StyleableResources.PasscodeView_passcodeViewDeleteButtonText)
                ?: "Delete"
        }

        // Read after the tint, so a circles color overrides the circle tint that setTint set
        // above.
        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewCirclesColor)) {
            typedArray.getColor(
                StyleableResources.PasscodeView_passcodeViewCirclesColor,
                context.getColor(android.R.color.black),
            )
                .also { setCirclesColor(it) }
        }

        // The header is colored only here or by setHeaderColor, because setTint does not touch it.
        if (typedArray.hasValue(StyleableResources.PasscodeView_passcodeViewHeaderTextColor)) {
            typedArray.getColor(
                StyleableResources.PasscodeView_passcodeViewHeaderTextColor,
                context.getColor(android.R.color.black),
            )
                .also { setHeaderColor(it) }
        }

        // The typed array must be recycled after all reads.
        typedArray.recycle()
    }

    fun updateContentDescriptions() {
        // Null or empty descriptions are skipped; for "lock" the children get "lock.title",
        // "lock.reset", "lock.circleGroup" and "lock.pinPad".
        val contentDescription = contentDescription ?: return
        if (contentDescription.isEmpty()) return
        // The super constructor may set the content description before the binding exists
        if (binding == null) return
        binding.header.setContentDescription("${contentDescription}.title")
        binding.textViewPasscodeViewReset.setContentDescription("${contentDescription}.reset")
        binding.circleGroup.setContentDescription("${contentDescription}.circleGroup")
        binding.pinPad.setContentDescription("${contentDescription}.pinPad")
    }

    /**
     * Every change to the view's description is passed on to the four children.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        updateContentDescriptions()
    }

    /**
     * Tints the reset text, the circles and the pad, but not the header.
     */
    fun setTint(@ColorInt color: Int) {
        binding.textViewPasscodeViewReset.setTextColor(color)
        binding.circleGroup.tint = color
        binding.pinPad.tint = color
    }

    fun setBiometryButtonBackground(background: Drawable) {
        binding.pinPad.biometryButtonBackground = background
    }

    fun setButtonBackground(background: Drawable) {
        binding.pinPad.buttonBackground = background
    }

    fun setButtonTextColorStateList(colorStateList: ColorStateList) {
        binding.pinPad.textColor = colorStateList
    }

    fun setCirclesColor(@ColorInt color: Int) {
        binding.circleGroup.tint = color
    }

    /**
     * The pad's button visibility and enabled state are set separately from the two fields of the
     * info.
     */
    fun setBiometricButtonInfo(info: BiometricButtonInfo) {
        binding.pinPad.showBiometryButton = info.visible
        binding.pinPad.biometryIsEnabled = info.enabled
    }

    fun setDeleteButtonBackground(background: Drawable) {
        binding.pinPad.deleteButtonBackground = background
    }

    fun setHeaderColor(@ColorInt color: Int) {
        binding.header.setTextColor(color)
    }

    fun setHeaderVisible(visible: Boolean) {
        binding.header.isVisible = visible
    }

    fun setHeaderFont(typeface: Typeface) {
        binding.header.typeface = typeface
    }

    fun setResetAccountText(text: String) {
        binding.textViewPasscodeViewReset.text = text
    }

    /**
     * A short tap on the reset text calls the listener's onSuccess.
     */
    private fun onResetClick(v: View) {
        listener?.onSuccess()
    }

    private fun onResetLongClick(v: View): Boolean {
        listener?.onFailure()
        // Returning true consumes the long press, so no click follows after onFailure.
        return true
    }
}
