/*
 * Walks the activity's content view tree depth-first from android.R.id.content, recursing into
 * each ViewGroup and resetting every TextView it reaches.
 */
package app.loginentry

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Gives the texts of a screen the app's font. The app ships no font of its own, so that is the
 * platform default, keeping each text's style (bold, italic).
 */
object FontUtils {

    fun applyFont(activity: Activity) {
        applyFont(activity.findViewById<View>(android.R.id.content))
    }

    /**
     * A null view, or a view that is neither a TextView nor a ViewGroup, is skipped; a missing
     * typeface counts as NORMAL.
     */
    private fun applyFont(view: View?) {
        when (view) {
            is TextView -> view.setTypeface(Typeface.DEFAULT, view.typeface?.style ?: Typeface.NORMAL)
            is ViewGroup -> for (i in 0 until view.childCount) applyFont(view.getChildAt(i))
        }
    }
}
