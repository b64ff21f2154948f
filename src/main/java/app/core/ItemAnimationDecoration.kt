/*
 * RecyclerView decoration that paints a solid colour over the strip from one child's layout top to
 * its translated top. The child is the first one the layout manager reports as moved downward.
 * Painting happens only while the item animator is running, and before the default drawing.
 */
package app.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.LockMailApplication

class ItemAnimationDecoration(@ColorRes private val color: Int) : RecyclerView.ItemDecoration() {
    private val context = LockMailApplication.context
    private val background = ColorDrawable(ContextCompat.getColor(context, color))

    private fun findTranslatedChild(parent: RecyclerView): View? {
        // Children moved upward or not moved at all are skipped, so the first positive
        // translationY wins.
        for (i in 0 until parent.layoutManager!!.childCount) {
            val child = parent.layoutManager!!.getChildAt(i)
            if (child?.translationY ?: 0f > 0f) {
                return child
            }
        }
        return null
    }

    // Fills the gap above a translated item while the item animator runs
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (isAnimating(parent)) {
            val translatedChild = findTranslatedChild(parent)
            val width = parent.width
            // With no translated child, top and bottom both stay 0, so the drawable gets empty
            // bounds and nothing visible is painted.
            var top = 0
            var bottom = 0
            if (translatedChild != null) {
                top = translatedChild.top
                // For example, top 100 with translationY 40.7 gives bottom 140 after toInt
                // truncation.
                bottom = (translatedChild.top + translatedChild.translationY).toInt()
            }
            background.setBounds(0, top, width, bottom)
            background.draw(c)
        }
        super.onDraw(c, parent, state)
    }


    private fun isAnimating(parent: RecyclerView): Boolean {
        return parent.itemAnimator?.isRunning ?: false
    }
}
