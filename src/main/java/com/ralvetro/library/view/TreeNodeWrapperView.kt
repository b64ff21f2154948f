/*
 * Builds a vertical tree-node container with two stacked children: a RelativeLayout header and a
 * LinearLayout for child items. The items container starts hidden (GONE), so only the header shows
 * until something changes its visibility. addHeaderView places node views inside the header, and
 * the fixed ids let other code find both parts.
 */
package com.ralvetro.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ids.ViewIds

class TreeNodeWrapperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, containerStyle: Int
) : LinearLayout(
    context, attrs, containerStyle
) {
    var headerView: ViewGroup
    lateinit var itemsView: LinearLayout

    init {
        orientation = VERTICAL
        headerView = RelativeLayout(getContext())
        headerView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        headerView.id = ViewIds.node_header
        // containerStyle is used both as the theme overlay and as the default style attribute, so
        // the items container takes the styling passed to this view.
        val wrapper = ContextThemeWrapper(getContext(), containerStyle)
        itemsView = LinearLayout(wrapper, null, containerStyle)
        itemsView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        itemsView.id = ViewIds.node_items
        itemsView.orientation = VERTICAL
        // Child items start collapsed.
        itemsView.visibility = GONE
        // The header is added first so that it sits above the items in the vertical layout.
        addView(headerView)
        addView(itemsView)
    }

    fun addHeaderView(nodeView: View) {
        headerView.addView(nodeView)
    }
}
