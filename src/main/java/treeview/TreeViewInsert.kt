/*
 * Gives AndroidTreeView positional insertion on top of its append-only addNode overload.
 */
package treeview

import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView

/**
 * Adds [node] to [parent] at [index] among its children (-1 appends), in the model and, while the
 * parent is expanded, on screen. AndroidTreeView only appends, so the children from [index] on are
 * taken off and appended again behind the new node.
 */
fun AndroidTreeView.addNode(parent: TreeNode, node: TreeNode, index: Int) {
    // Captured before the insert. When index is past the end, drop gives an empty list, so the
    // node is simply appended. Example: children [a, b, c] and index 1 give behind [b, c];
    // appending n makes [a, b, c, n], then b and c move to the end, giving [a, n, b, c].
    val behind = if (index < 0) emptyList() else parent.children.drop(index)
    addNode(parent, node)
    behind.forEach {
        removeNode(it)
        addNode(parent, it)
    }
}
