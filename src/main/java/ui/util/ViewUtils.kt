/*
 * Stateless helpers called by views. Each works only on the view or context passed in and keeps
 * nothing between calls.
 */
package ui.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.children

/**
 * View helpers of the custom views and list items: sizes, the arrow rotation, the keyboard, the
 * scene root that transitions start from, and a view's descendants.
 */
object ViewUtils {

    /**
     * Scales by the display density: at density 2.0, 16 dp gives 32.0 px.
     */
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun rotate(view: View, angle: Float) {
        // Animates to an absolute angle. Rotating to 180 twice leaves the view at 180, not 360.
        view.animate().rotation(angle).start()
    }

    /** Focuses the field once the view is laid out and opens the soft keyboard for it. */
    fun focusAndShowKeyboard(view: View, editText: EditText) {
        view.post {
            editText.requestFocus()
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** The outermost ViewGroup above the view (the content frame of its window), or null. */
    fun findSceneRoot(view: View): ViewGroup? {
        var root: ViewGroup? = null
        var parent = view.parent
        // Climbs while the parent is a ViewGroup. The loop also ends at the first parent that is
        // not a ViewGroup, so when no content frame is found the topmost ViewGroup is returned. A
        // view with no parent gives null.
        while (parent is ViewGroup) {
            root = parent
            if (parent.id == android.R.id.content) break
            parent = parent.parent
        }
        return root
    }

    /** The view and all views below it, depth first. */
    fun childViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.children?.flatMap { childViews(it) }?.toList() ?: emptyList())
}
