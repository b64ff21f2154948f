package asp.lockmail.utils

import android.view.ViewTreeObserver
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Gives a shown [AlertDialog] the content descriptions that accessibility services and UI tests
 * read: the title, the message and each item of its list.
 */
object AlertDialogAccessibilityHelper {

    /**
     * [description] describes the dialog's message, [itemContentDescriptions] its list items in
     * order, [title] its title.
     */
    data class AlertDialogParams(
        val description: String? = null,
        val itemContentDescriptions: List<String> = emptyList(),
        val title: String? = null
    )

    object AccessibilityDialogBinder {
        fun bind(dialog: AlertDialog, params: AlertDialogParams) {
            applyAccessibility(dialog, params)
        }
    }

    /**
     * The dialog must be shown first: its views exist only then.
     */
    fun applyAccessibility(dialog: AlertDialog, params: AlertDialogParams) {
        params.title?.let { dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.contentDescription = it }
        params.description?.let { dialog.findViewById<TextView>(android.R.id.message)?.contentDescription = it }
        setItemContentDescriptions(dialog, params.itemContentDescriptions)
    }

    /**
     * List rows are created and reused as the list lays out, so the descriptions are set again by
     * position after every layout pass.
     */
    fun setItemContentDescriptions(dialog: AlertDialog, descriptions: List<String>) {
        val listView: ListView = dialog.listView ?: return
        if (descriptions.isEmpty()) return
        val apply = {
            for (index in 0 until listView.childCount) {
                descriptions.getOrNull(listView.firstVisiblePosition + index)?.let {
                    listView.getChildAt(index).contentDescription = it
                }
            }
        }
        listView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { apply() })
        apply()
    }
}
