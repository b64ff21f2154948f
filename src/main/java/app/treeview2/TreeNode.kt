/*
 * Models one node of a view tree. Each node holds a value, a parent link, an ordered child list
 * and an optional attachment that builds its view. Children take ids from their parent's counter,
 * and the path and first-child checks compare these ids. Level and path also walk the parent
 * links. After attachViewHolder links an attachment, that attachment can build the node view and
 * wrap it once in a container.
 */
package app.treeview2

import android.view.View
import android.view.ViewGroup
import com.ralvetro.library.view.TreeNodeWrapperView
import asp.lockmail.R
import treeviewer.TreeView

class TreeNode(private var value:  Any?) {

    companion object {
        /**
         * A root holds no value and is not selectable, and its index stays 0.
         */
        fun createRoot(): TreeNode {
            return TreeNode(null).apply {
                selectable = false
            }
        }

        abstract class TreeNodeAttachment {
            open var layoutId = 0
            var node: TreeNode? = null
            private var wrapperView: View? = null
            var binding: TreeView? = null

            /**
             * Builds a new view on each call, and returns null until a node is attached.
             */
            fun getNodeView(): View? {
                return node?.let { node -> return createView(node, node.getValue()) }
            }

            open fun onBindNode(node: TreeNode) {}
            abstract fun createView(node: TreeNode, value: Any?): View
            open fun onChildAdded(nodeToAdd: TreeNode) {}
            open fun onActivated(active: Boolean) {}
            open fun onEditModeChanged(editModeEnabled: Boolean) {}

            fun getWrapperView(): View? {
                // Built once and cached, with the node view as its header. Later calls return the
                // same wrapper.
                if (wrapperView == null) {
                    wrapperView = getNodeView()?.let { nodeView ->
                        TreeNodeWrapperView(nodeView.context, null, layoutId)
                            .also {
                                it.addHeaderView(nodeView)
                            }
                    }
                }
                return wrapperView
            }

            open fun getContainer(): ViewGroup {
                // Needs a wrapper, so a node must be attached first. The child container is then
                // looked up by id inside that wrapper.
                return getWrapperView()?.findViewById<View>(R.id.node_items) as ViewGroup
            }
        }
    }

    var parent: TreeNode? = null
    private var children: MutableList<TreeNode> = mutableListOf()
    var viewHolder: TreeNodeAttachment? = null
    var selectable = true
    var expanded = false
    var index = 0
    /**
     * The counter belongs to each parent, and its ids start at 1 and are never reused. Adding
     * three children gives 1, 2 and 3, and after removing 2 the next child gets 4.
     */
    private var indexCounter = 0

    fun addChild(childNode: TreeNode) : TreeNode {
        childNode.parent = this
        childNode.index = nextIndex()
        children.add(childNode)
        return this
    }

    fun addChild(childNode: TreeNode, toIndex: Int): TreeNode {
        childNode.parent = this
        childNode.index = nextIndex()

        // A value of -1 appends the child. Any other value is a list position, so a child's index
        // can differ from its place in the list.
        if (toIndex == -1)
            children.add(childNode)
        else
            children.add(toIndex, childNode)

        return this
    }

    fun addChildren(childNodes: List<TreeNode>): TreeNode {
        childNodes.forEach { node ->
            addChild(node)
        }
        return this
    }

    fun removeChild(child: TreeNode): Int {
        for (i in 0 until children.size) {
            // Children are matched by index, not by identity, and the removed child keeps its
            // parent link. The method returns the old position, or -1 if there is no match.
            if (child.index == children[i].index) {
                children.removeAt(i)
                return i
            }
        }
        return -1
    }

    fun nextIndex(): Int {
        indexCounter++
        return indexCounter
    }

    fun getChildren(): List<TreeNode> {
        // Returns a copy, so changes to the returned list leave the tree as it was.
        return children.toList()
    }

    /**
     * Counts the ancestors, so a root gives 0 and its child gives 1.
     */
    fun getLevel(): Int {
        var level = 0
        var currentNode = this
        var hasParent = true

        while (hasParent) {
            hasParent = currentNode.parent != null

            if (hasParent) {
                currentNode.parent?.let { node ->
                    currentNode = node
                }
                level++
            }
        }

        return level
    }

    // Indices from this node up to the root, separated by ":"; empty for a root node.
    fun getPath(): String {
        var path = ""
        var hasParent = parent != null
        var currentNode = this

        // For example, a node with index 3 under a node with index 1 under a root with index 0
        // gives "3:1:0".
        while (hasParent) {
            path += "${currentNode.index}"
            hasParent = currentNode.parent != null

            if (hasParent) {
                currentNode.parent?.let { parentNode ->
                    currentNode = parentNode
                    path += ":"
                }
            }
        }

        return path
    }

    fun getValue(): Any?  = value

    fun isLeaf(): Boolean {
        return children.isEmpty()
    }

    fun isRoot(): Boolean {
        return parent == null
    }

    fun isFirstChild(): Boolean {
        if (isRoot())
            return false

        // Compares indices, not references, with the first entry in the parent's list.
        return parent?.children?.get(0)?.index == index
    }

    fun attachViewHolder(viewHolder: TreeNodeAttachment): TreeNode {
        // Also points the attachment back at this node, which getNodeView needs.
        this.viewHolder = viewHolder.apply { node = this@TreeNode }
        return this
    }

    interface NodeClickListener {
        fun onClick(node: TreeNode, value: Any?)
    }

    interface NodeLongClickListener {
        fun onLongClick(node: TreeNode, value: Any?): Boolean
    }

    var clickListener: NodeClickListener? = null
    var longClickListener: NodeLongClickListener? = null
}
