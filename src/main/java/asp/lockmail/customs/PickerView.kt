/*
 * A labelled value field that opens a single-choice dialog of items when tapped. Texts and
 * accessibility descriptions come from XML attributes at construction. Tapping the layout builds
 * the dialog from items, preselects selectedIndex and passes the tapped position to listener.
 * items must be set before selectedIndex is assigned or the dialog is shown, because both turn
 * each item's string resource into text.
 */
package asp.lockmail.customs

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import asp.lockmail.R
import asp.lockmail.utils.AlertDialogAccessibilityHelper
import asp.lockmail.databinding.PickerViewBinding
import app.listeners.PickerListener
import app.contacts.DisplayedItem
import resources.ResourceIds

class PickerView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0,
    ) : RelativeLayout(context, attrs, defStyle, defStyleRes),
        View.OnClickListener,
        DialogInterface.OnClickListener {
        private var viewDescription: String? = null
        private var titleDescription: String? = null
        private var valueDescription: String? = null
        private val binding: PickerViewBinding
        private var helperText: String? = null
        var items: List<DisplayedItem> = listOf()
        var listener: PickerListener? = null

        init {
            binding = PickerViewBinding.inflate(LayoutInflater.from(context), this, true)
            // Runs before the title initializer further down; that initializer then re-reads the
            // text view, so the field ends up matching any title written from the attributes.
            loadAttributes(attrs)
            binding.pickerLayout.setOnClickListener(this)
        }

        private fun setTitleContentDescription(value: String?) {
            this.titleDescription = value
            binding.titleTextView.contentDescription = value
        }

        private fun setValueContentDescription(value: String?) {
            this.valueDescription = value
            binding.valueTextView.contentDescription = value
        }

        private fun setViewContentDescription(value: String?) {
            this.viewDescription = value
            binding.pickerLayout.contentDescription = value
        }

        // Indices are positions in the ResourceIds.PickerView styleable array; each one present
        // fills one description, the helper text or the title, and absent ones leave those fields
        // null. A null set does nothing.
        fun loadAttributes(attributeSet: AttributeSet?) {
            attributeSet?.let {
                val attrs = context.obtainStyledAttributes(it, ResourceIds.PickerView)
                if (attrs.hasValue(4)) {
                    this.setViewContentDescription(attrs.getString(4))
                }
                if (attrs.hasValue(2)) {
                    this.setTitleContentDescription(attrs.getString(2))
                }
                if (attrs.hasValue(3)) {
                    this.setValueContentDescription(attrs.getString(3))
                }
                if (attrs.hasValue(1)) {
                    this.helperText = attrs.getString(1)
                }

                // When index 0 is present it sets the title shown above the value.
                if (attrs.hasValue(0)) {
                    this.title = attrs.getString(0) ?: ""
                }

                attrs.recycle()
            }
        }

        var title: String = binding.titleTextView.text.toString()
            set(value) {
                field = value
                binding.titleTextView.text = value
            }

        // The initial 0 is stored without the setter, so nothing is looked up in the still empty
        // items list at construction; later writes need 0 <= value < items.size or items[value]
        // throws.
        var selectedIndex = 0
            set(value) {
                field = value
                binding.valueTextView.text = context.getString(items[value].displayNameRes)
            }

        fun showDialog() {
            val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
            val displayNames =
                items
                    .map {
                        context.getString(it.displayNameRes)
                    }.toTypedArray()

            alertDialog.setSingleChoiceItems(displayNames, selectedIndex, this)
            alertDialog.setNegativeButton(
                context.getString(
                    R.string.global_uicontrol_cancel_button_text,
                ),
                null,
            )
            alertDialog.setTitle(title)
            val dialog = alertDialog.create()
            // Each item description is prefixed with the view description and a dot, e.g. view
            // description "Picker" and item "Red" give "Picker.Red".
            val params =
                AlertDialogAccessibilityHelper.AlertDialogParams(
                    this.helperText,
                    itemContentDescriptions =
                        items.map {
                            "$viewDescription.${it.contentDescription}"
                        },
                    title = titleDescription,
                )
            dialog.show()
            // Applied to the created dialog after show(), with the helper text, per-item
            // descriptions and title description.
            AlertDialogAccessibilityHelper.applyAccessibility(dialog, params)
        }

        // which is the tapped position in items; selectedIndex is not changed here, so the shown
        // value updates only if the listener assigns it.
        override fun onClick(dialog: DialogInterface?, which: Int) {
            listener?.onPickerItemSelected(this, which)
            dialog?.dismiss()
        }

        override fun onClick(v: View?) {
            showDialog()
        }
    }
