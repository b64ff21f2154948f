/*
 * Extends ListPreference to show its own single-choice AlertDialog and to attach content
 * descriptions from XML to the list row, the dialog and each dialog item. readAttributes loads
 * five optional strings once in init. onBindViewHolder applies three of them to the row, and
 * onClick passes the rest to AlertDialogAccessibilityHelper for the dialog it builds. Choosing an
 * item goes through the class's own DialogInterface.OnClickListener, which reports the value and
 * closes the dialog.
 */
package asp.lockmail.customs

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import asp.lockmail.R
import asp.lockmail.utils.AlertDialogAccessibilityHelper
import res.ResourceIds

class ListPreferenceAccessibility(
    context: Context,
    attrs: AttributeSet? = null
) : ListPreference(context, attrs),
    DialogInterface.OnClickListener {

    private var titleDescription: String? = null
    private var summaryDescription: String? = null
    private var itemDescription: String? = null
    private var dialogDescription: String? = null
    private var dialogTitle: String? = null

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                ResourceIds.ListPreferenceAccessibility
            )
            if (typedArray.hasValue(3)) {
                titleDescription = typedArray.getString(3)
            }
            if (typedArray.hasValue(2)) {
                summaryDescription = typedArray.getString(2)
            }
            if (typedArray.hasValue(4)) {
                itemDescription = typedArray.getString(4)
            }
            if (typedArray.hasValue(0)) {
                dialogDescription = typedArray.getString(0)
            }
            if (typedArray.hasValue(1)) {
                dialogTitle = typedArray.getString(1)
            }
            // Styleable indices map to the fields as 3 title, 2 summary, 4 item, 0 dialog
            // description and 1 dialog title.
            typedArray.recycle()
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder?.let { holder ->
            with(holder.itemView) {
                // The !! makes binding throw if the row layout lacks the standard title or summary
                // view.
                val title = findViewById<TextView>(android.R.id.title)!!
                val summary = findViewById<TextView>(android.R.id.summary)!!
                this.contentDescription = itemDescription
                title.contentDescription = titleDescription
                summary.contentDescription = summaryDescription
            }
        }
    }

    override fun onClick() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
        val entries = entries.toList()
        // indexOf returns -1 when the current entry is not among the entries, and AlertDialog then
        // shows no item checked.
        val selectedEntry = entries.indexOf(entry)
        // Each item is described by the title description followed by its value
        val contentDescriptions = entryValues.map { item -> "$titleDescription.$item" }
        builder.apply {
            setSingleChoiceItems(
                entries.toTypedArray(),
                selectedEntry,
                this@ListPreferenceAccessibility)
            // There is no positive button, so tapping an item is the selection.
            setNegativeButton(this@ListPreferenceAccessibility.context.getString(R.string.global_uicontrol_cancel_button_text), null)
            setTitle(this@ListPreferenceAccessibility.title)
        }
        val dialog = builder.create()
        // Item descriptions follow entryValues order. For example, title description "theme" and
        // value "dark" give "theme.dark", and a missing title description gives "null.dark".
        val dialogParams = AlertDialogAccessibilityHelper.AlertDialogParams(
            title = dialogTitle,
            itemContentDescriptions = contentDescriptions,
            description = dialogDescription)
        dialog.show()
        // The accessibility helper is bound only after show().
        AlertDialogAccessibilityHelper.AccessibilityDialogBinder.bind(dialog, dialogParams)
    }

    /**
     * which is the tapped item's index and is used as an index into entryValues. That value goes
     * to callChangeListener, then the dialog is dismissed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callChangeListener(entryValues[which])
        dialog?.dismiss()
    }
}
