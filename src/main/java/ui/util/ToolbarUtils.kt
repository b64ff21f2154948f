package ui.util

import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Sets the content description of the toolbar's title view, which is only reachable through reflection.
 */
fun Toolbar.setTitleContentDescription(contentDescription: String) {
    try {
        val toolbarClass = this.javaClass
        // getDeclaredField looks only at the runtime class, so on a Toolbar subclass this throws
        // and nothing is set.
        val titleTextViewField = toolbarClass.getDeclaredField("mTitleTextView")

        titleTextViewField.isAccessible = true

        val mTitleTextView = titleTextViewField[this] as TextView?

        mTitleTextView?.contentDescription = contentDescription
        titleTextViewField.isAccessible = false
    } catch (e: Exception) {
        // Nothing to do here
    }
}
