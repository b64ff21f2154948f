/*
 * Draws a preference row as an editable text field whose text, focus and enabled look come from
 * properties and are reapplied on each bind. Setting text, focused or enabledState calls
 * notifyChanged, which makes the list rebind and run onBindViewHolder. Typing goes the other way
 * and only updates the stored text. Any touch on the field or its container is reported to
 * listener, which must be assigned before the first touch.
 */
package asp.lockmail.customs

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import app.contacts.AccessiblePreferenceListener

import asp.lockmail.R

import res.ResourceIds

import ui.util.ViewUtils

class EditTextPreferenceAccessibility @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {
    private var currentText = ""
    var text: String
        get() = currentText
        set(value) {
            currentText = value
            notifyChanged()
        }
    var focused = false
        set(value) {
            field = value
            notifyChanged()
        }
    /**
     * This calls super.setEnabled because this class's own setEnabled ignores calls.
     * DisabledClickable stays enabled, so touches still reach onTouch.
     */
    var enabledState = EnabledState.DisabledClickable
        set(value) {
            when(value) {
                EnabledState.Enabled,
                EnabledState.DisabledClickable -> super.setEnabled(true)
                EnabledState.Disabled -> super.setEnabled(false)
            }
            field = value
            notifyChanged()
        }
    private var textContentDescription: String? = null
    private var contentDescription: String? = null

    init {
        layoutResource = R.layout.view_edit_text_preference
        attrs?.let {
            readAttributes(it)
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Index 0 of the styleable holds the text field's description and index 1 holds the row's;
        // the array is recycled once both are read.
        val style = context.obtainStyledAttributes(attrs, ResourceIds.EditTextPreferenceAccessibility)
        if (style.hasValue(0))
            textContentDescription = style.getString(0)
        if (style.hasValue(1))
            contentDescription = style.getString(1)
        style.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder?.let {
            with(it.itemView) {
                // Inside with, contentDescription means the item view's, so the qualified name is
                // needed to pick this preference's private field.
                contentDescription = this@EditTextPreferenceAccessibility.contentDescription
            }
            val editText = it.itemView.findViewById<EditText>(R.id.editText_editTextPreference)!!
            val container = it.itemView.findViewById<LinearLayout>(R.id.linearLayout_editTextPreference_container)
            (editText.getTag(R.id.editText_editTextPreference) as? TextWatcher)?.let { old ->
                editText.removeTextChangedListener(old)
            }
            // setText runs after the previous bind's watcher, found through its tag, is removed
            // and before the new one is added, so this programmatic text never reaches a watcher.
            editText.setText(text)
            editText.hint = title
            editText.contentDescription = textContentDescription
            // A new watcher is added on every bind; the one from the previous bind of a reused
            // EditText is removed first.
            editText.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    // Store the typed text without triggering a rebind
                    currentText = p0?.toString() ?: ""
                }
            }.also { watcher -> editText.setTag(R.id.editText_editTextPreference, watcher) })
            // DisabledClickable dims the field to half opacity and drops focus. Enabled restores
            // full opacity and, when focused, shows the keyboard with the cursor at the end of the
            // text.
            when(enabledState) {
                EnabledState.DisabledClickable -> {
                    editText.clearFocus()
                    editText.alpha = 0.5f
                }
                EnabledState.Enabled -> {
                    if (focused) {
                        ViewUtils.focusAndShowKeyboard(it.itemView, editText)
                        editText.setSelection(text.length)
                    }
                    editText.alpha = 1f
                }
                EnabledState.Disabled -> {}
            }
            editText.setOnTouchListener(this)
            container?.setOnTouchListener(this)
        }
    }

    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        listener.onPreferenceAction(this)
        // Returning false leaves the touch to the view's normal handling, so typing and focusing
        // still work.
        return false
    }

    /**
     * Calls from outside are ignored, so only enabledState changes the enabled flag.
     */
    override fun setEnabled(enabled: Boolean) {
        // Do nothing
    }

    lateinit var listener: AccessiblePreferenceListener

    enum class EnabledState {
        Enabled,
        DisabledClickable,
        Disabled,
    }
}
