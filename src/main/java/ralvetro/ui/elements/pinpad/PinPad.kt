/*
 * Collects up to six characters from ten digit buttons into a fixed buffer and reports progress to
 * a PinInputListener. onClick dispatches on each button's tag: "delete" removes the last entry,
 * "biometry" calls onPinCleared, and any other tag appends its first character. pinBuffer and
 * enteredCount are the shared state. Once six characters are entered, further input and deletion
 * are ignored until clearPin resets both, and a copy of the buffer goes to onPinComplete after a
 * short delay. The styling setters walk the buttons list, so init fills that list before applying
 * the attributes.
 */
package ralvetro.ui.elements.pinpad

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import asp.lockmail.customs.LockableButton
import ralvetro.ui.elements.lockableviews.LockableImageView
import java.util.ArrayList
import app.lock.Lockable
import androidx.core.view.children
import app.pin.PinInputListener
import resources.StyleableResources
import ui.binding.PinPadViewBinding

class PinPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    /**
     * When this is null, digits are still stored, but no length or completion callback is sent.
     */
    var listener: PinInputListener? = null

    private val binding: PinPadViewBinding =
        PinPadViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val defaultTint: Int = context.getColor(android.R.color.black)
    private val defaultShowBiometry = false

    /**
     * Insertion order sets the indices: 0..9 are the digit buttons, then delete, then biometry.
     * updateContentDescriptions uses these indices in its names.
     */
    private val buttons = ArrayList<View>()
    /**
     * Stores character codes rather than numeric values, so '7' is stored as 55; unused slots stay
     * 0.
     */
    private val pinBuffer = ByteArray(6)
    /**
     * Number of filled slots, from 0 to 6, and also the index of the next write.
     */
    private var enteredCount = 0
    private val animationDuration = 200L

    /**
     * Only direct children of the root that implement Lockable are collected, once, at
     * construction; nested views are not included.
     */
    private var lockableViews: List<View> = binding.root.children.toList().filter {
        return@filter it is Lockable
    }

    var locked = false
        set(value) {
            field = value
            // The posted task reads locked when it runs, not the value captured at assignment, so
            // two quick toggles both apply the final state.
            Handler(Looper.getMainLooper()).post {
                lockableViews.forEach {
                    if (it is Lockable) {
                        if (locked) {
                            it.lock()
                        } else {
                            it.unlock()
                        }
                    }
                }
            }
        }

    var textColor: ColorStateList? = null
        set(value) {
            field = value
            // Only LockableButton entries get the text color. Because applyAttributes sets tint
            // first, an XML text color overrides the text color that tint applied.
            buttons.forEachIndexed { _, button ->
                if (button is LockableButton) {
                    button.setTextColor(value)
                }
            }
        }

    var buttonBackground: Drawable? = null
        set(value) {
            field = value
            buttons.forEachIndexed { _, button ->
                if (button is Button) {
                    if (button.tag != "delete") {
                        // Each Button other than the delete button gets its own mutated copy, so
                        // state changes on one do not affect the others. A drawable without a
                        // constantState gives null.
                        button.background = value?.constantState?.newDrawable()?.mutate()
                    }
                }
            }
        }

    var deleteButtonBackground: Drawable? = null
        set(value) {
            field = value
            // The delete button receives the drawable itself, not a copy; it is found by its
            // "delete" tag.
            buttons.firstOrNull { it.tag == "delete" }?.background = value
        }

    var biometryButtonBackground: Drawable? = null
        set(value) {
            field = value
            binding.biometryButton.background = value
        }

    var showBiometryButton = false
        set(value) {
            field = value
            // Hiding only fades alpha to 0; visibility and enabled state stay the same, and
            // setting true does not fade the button back in.
            if (!value) {
                binding.biometryButton.animate().alpha(0f).setDuration(animationDuration).start()
            }
        }

    var biometryIsEnabled = false
        set(value) {
            field = value
            // The alpha changes only while showBiometryButton is true, but isEnabled is updated in
            // every case.
            if (showBiometryButton) {
                val alpha = if (value) 1.0f else 0.5f
                binding.biometryButton.animate().alpha(alpha).setDuration(animationDuration).start()
            }
            binding.biometryButton.isEnabled = value
        }

    init {
        // registerButtons must run first because the attribute setters iterate buttons.
        registerButtons()
        applyAttributes(attrs)
        // The View constructor calls the overridden setContentDescription before binding exists,
        // so that call is skipped by the binding null check. This call applies an XML description
        // once the buttons are registered.
        updateContentDescriptions()
    }

    // Declared after init: these initial values are assigned once the attributes have been applied
    @ColorInt
    var tint = defaultTint
        set(value) {
            field = value
            buttons.forEach {
                when (it) {
                    is LockableButton -> {
                        it.backgroundTintList = ColorStateList.valueOf(value)
                        it.setTextColor(value)
                    }
                    is LockableImageView -> {
                        it.backgroundTintList = ColorStateList.valueOf(value)
                    }
                }
            }
        }

    var showTid = defaultShowBiometry
        set(value) {
            field = value
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            binding.biometryButton.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var tidIsEnabled = true
        set(value) {
            field = value
            val alpha = if (value) 1.0f else 0.5f
            // Unlike biometryIsEnabled, this fades the button whatever showBiometryButton is and
            // leaves isEnabled unchanged.
            binding.biometryButton.animate().alpha(alpha).setDuration(animationDuration).start()
        }

    var deleteButtonText = "Delete"
        set(value) {
            field = value
            binding.deleteButton.text = value
        }

    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val styledAttributes =
                context.obtainStyledAttributes(attrs, StyleableResources.PinPad)

            // Tint
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadTint)) {
                tint = styledAttributes.getColor(
                    StyleableResources.PinPad_pinPadTint,
                    defaultTint
                )
            }

            // Show TiD
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadShowBiometry)) {
                showTid = styledAttributes.getBoolean(
                    StyleableResources.PinPad_pinPadShowBiometry,
                    defaultShowBiometry
                )
            }

            // Button background
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadButtonBackground)) {
                buttonBackground = styledAttributes.getDrawable(
                    StyleableResources.PinPad_pinPadButtonBackground
                )
            }

            // Delete Button background
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadDeleteButtonBackground)) {
                deleteButtonBackground = styledAttributes.getDrawable(
                    StyleableResources.PinPad_pinPadDeleteButtonBackground
                )
            }

            // Text color
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadTextColor)) {
                textColor = styledAttributes.getColorStateList(
                    StyleableResources.PinPad_pinPadTextColor
                )
            }

            // Biometry button background
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadBiometryButtonBackground)) {
                biometryButtonBackground = styledAttributes.getDrawable(
                    StyleableResources.PinPad_pinPadBiometryButtonBackground
                )
            }

            // Delete button text
            if (styledAttributes.hasValue(StyleableResources.PinPad_pinPadDeleteButtonText)) {
                deleteButtonText = styledAttributes.getString(
                    StyleableResources.PinPad_pinPadDeleteButtonText
                ) ?: "Delete"
            }

            styledAttributes.recycle()
        }
    }

    /**
     * Nothing is sent to the listener. This is the only way to accept input again after six
     * characters have been entered.
     */
    fun clearPin() {
        pinBuffer.fill(0)
        enteredCount = 0
    }

    fun registerButtons() {
        buttons.add(binding.button0)
        buttons.add(binding.button1)
        buttons.add(binding.button2)
        buttons.add(binding.button3)
        buttons.add(binding.button4)
        buttons.add(binding.button5)
        buttons.add(binding.button6)
        buttons.add(binding.button7)
        buttons.add(binding.button8)
        buttons.add(binding.button9)
        buttons.add(binding.deleteButton)
        buttons.add(binding.biometryButton)
        // Every registered button shares this view's onClick, which tells them apart by tag.
        buttons.forEach { it.setOnClickListener(this) }
    }

    fun updateContentDescriptions() {
        if (contentDescription != null && contentDescription.isNotEmpty() && binding != null) {
            // With description "pin", the buttons become "pin.button0" … "pin.button9", then
            // "pin.deleteButton" and "pin.biometryButton".
            buttons.forEachIndexed { index, button ->
                button.contentDescription = when (button) {
                    binding.deleteButton -> {
                        "${contentDescription}.deleteButton"
                    }
                    binding.biometryButton -> {
                        "${contentDescription}.biometryButton"
                    }
                    else -> "${contentDescription}.button${index}"
                }
            }
        }
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        updateContentDescriptions()
    }

    fun appendDigit(digit: Char) {
        // A full buffer ignores further digits until clearPin runs.
        if (enteredCount == 6) return
        pinBuffer[enteredCount] = digit.code.toByte()
        enteredCount++
        listener?.let { listener ->
            listener.onPinLengthChanged(enteredCount, enteredCount - 1)
            if (enteredCount == 6) {
                // The callback runs about 100 ms later on the main thread. It passes a copy of the
                // buffer taken now, and is skipped if listener became null before it ran.
                val completedPin = pinBuffer.copyOf()
                Handler(Looper.getMainLooper()).postDelayed({
                    this@PinPad.listener?.onPinComplete(completedPin)
                }, 100)
            }
        }
    }

    fun deleteDigit() {
        // Deletion is ignored both when nothing is entered and once the buffer is full, so a
        // complete entry cannot be edited.
        if (enteredCount == 0 || enteredCount == 6) return
        enteredCount--
        pinBuffer[enteredCount] = 0
        // Arguments are the new length and the previous length, so deleting from 3 reports (2, 3).
        listener?.onPinLengthChanged(enteredCount, enteredCount + 1)
    }

    override fun onClick(v: View?) {
        // Views without a tag are ignored.
        if (v?.tag != null) {
            when (v.tag) {
                "delete" -> {
                    deleteDigit()
                }

                "biometry" -> {
                    // Only the listener is told; the buffer and count are left as they are.
                    listener?.onPinCleared()
                }

                else -> {
                    // Digit buttons carry a String tag, and its first character is appended, so
                    // tag "7" appends '7'.
                    appendDigit((v.tag as String).get(0))
                }
            }
        }
    }

    companion object Companion {}
}
