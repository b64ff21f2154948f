/*
 * Shows each tree node as a plain TextView of value.toString(), so a null value reads "null";
 * context must be set first.
 */
package app.treeview

import android.content.Context
import android.view.View
import android.widget.TextView
import app.treeview2.TreeNode

class TextNodeRenderer : TreeNode.Companion.TreeNodeAttachment() {
    lateinit var context: Context

    override fun createView(node: TreeNode, value: Any?): View {
        val tv = TextView(context)
        tv.text = value.toString()
        return tv
    }
}
