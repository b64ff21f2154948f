/*
 * Lists a view tree depth-first, leaving out a root group. For example, a group holding leaf A and
 * group G with leaf B gives [A, G, B].
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach

internal fun View.flattenViews(): List<View> {
    val views = arrayListOf<View>()
    when (this) {
        is ViewGroup -> this.forEach { child ->
            if (child is ViewGroup) views.add(child)
            views.addAll(child.flattenViews())
        }

        else         -> views.add(this)
    }

    return views
}
