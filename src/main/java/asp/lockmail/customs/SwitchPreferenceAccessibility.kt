/*
 * A two-state preference drawn with its own switch row layout. Three accessibility descriptions
 * are read from XML attributes when constructed. Every bind copies the title, enabled state,
 * checked state and those descriptions onto the row's views, and wires the switch back to the
 * preference's change listener. setChecked and setEnabled request a rebind so the row follows
 * state changes made in code.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.TwoStatePreference
import asp.lockmail.R
import asp.lockmail.databinding.SwitchPreferenceBinding
import resources.ResourceIds

class SwitchPreferenceAccessibility
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : TwoStatePreference(context, attrs, defStyleAttr, defStyleRes) {
        private var switchDescription: String? = null
        private var titleDescription: String? = null
        private var summaryDescription: String? = null

        init {
            // Set before the first bind so the holder's views match SwitchPreferenceBinding, which
            // onBindViewHolder binds against.
            layoutResource = R.layout.view_switch_preference
            loadAttributes(attrs)
        }

        // Index 0 is the switch description, 1 the title description and 2 the description for the
        // whole container; missing entries stay null.
        fun loadAttributes(attributeSet: AttributeSet?) {
            attributeSet?.let {
                val attrs =
                    context.obtainStyledAttributes(it, ResourceIds.SwitchPreferenceAccessibility)
                if (attrs.hasValue(0)) {
                    this.switchDescription = attrs.getString(
                        0,
                    )
                }
                if (attrs.hasValue(1)) {
                    this.titleDescription = attrs.getString(1)
                }
                if (attrs.hasValue(2)) {
                    this.summaryDescription = attrs.getString(
                        2,
                    )
                }
                attrs.recycle()
            }
        }

        @Override
        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            holder?.let {
                val layoutHolder = SwitchPreferenceBinding.bind(it.itemView)
                // Disabled rows get DisabledColor text and a switch at half opacity; enabled rows
                // get black text and full opacity.
                val textColor =
                    if (isEnabled) {
                        ContextCompat.getColor(context, android.R.color.black)
                    } else {
                        ContextCompat.getColor(context, R.color.DisabledColor)
                    }
                layoutHolder.textViewSwitchPreference.setTextColor(textColor)
                layoutHolder.textViewSwitchPreference.text = title
                layoutHolder.switchSwitchPreference.isEnabled = isEnabled
                layoutHolder.switchSwitchPreference.alpha = if (isEnabled) 1f else 0.5f
                // The listener is cleared before isChecked is set so restoring state on a rebind
                // does not report a change; it is attached again right after.
                layoutHolder.switchSwitchPreference.setOnCheckedChangeListener(null)
                layoutHolder.switchSwitchPreference.isChecked = isChecked
                layoutHolder.switchSwitchPreference.setOnCheckedChangeListener { switch, value ->
                    onSwitchChanged(
                        this,
                        switch,
                        value,
                    )
                }
                layoutHolder.relativeLayoutSwitchPreferenceContainer.contentDescription = summaryDescription
                layoutHolder.textViewSwitchPreference.contentDescription = titleDescription
                layoutHolder.switchSwitchPreference.contentDescription = switchDescription
            }
        }

        override fun setChecked(checked: Boolean) {
            super.setChecked(checked)
            // notifyChanged makes the list rebind the row, so the switch on screen follows the new
            // value.
            notifyChanged()
        }

        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)
            notifyChanged()
        }

        private fun onSwitchChanged(
            it: SwitchPreferenceAccessibility,
            compoundButton: CompoundButton,
            changedValue: Boolean,
        ) {
            // The switch's new value is offered to the preference's change listener.
            it.callChangeListener(changedValue)
        }
    }
