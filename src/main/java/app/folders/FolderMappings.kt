/*
 * Turns a flat list of folders into trees of DisplayedFolderNode, and reads the display item kept
 * in a TreeNode. Both builders sort the receiver list in place by path with a Hungarian collator.
 * They then walk it with a stack whose size follows each folder's computeDepth, so the stack
 * always holds the current chain of ancestors. The two builders differ only in which nodes they
 * return: folders for which isRoot holds, or folders whose path equals rootPath.
 */
package app.folders

import com.unnamed.b.atv.model.TreeNode
import app.util2.computeDepth
import app.util2.isRoot
import asp.lockmail.core.domain.models.Folder
import java.text.Collator
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale

/**
 * UI-specific folder item stored in the node, if any.
 */
val TreeNode.displayedItem: FolderChangeEvents.DisplayedListFolderTreeItem?
    get() = this.value as? FolderChangeEvents.DisplayedListFolderTreeItem

/**
 * Builds folder tree from list of folders.
 */
fun List<Folder>.buildFolderTree(): List<FolderChangeEvents.DisplayedFolderNode> {
    val rootFolderNodes = LinkedHashSet<FolderChangeEvents.DisplayedFolderNode>()
    val depthQueue = ArrayDeque<FolderChangeEvents.DisplayedFolderNode>()
    // This reorders the caller's list itself, and the stack walk relies on each parent path
    // sorting ahead of its descendants.
    Collections.sort(this) { o1: Folder, o2: Folder -> compareFolderPathsByLocale(o1, o2) }

    for (folder in this) {
        // Popping until the stack size is at most the depth leaves the intended parent on top; for
        // example, a folder with depth 1 meeting a stack of two nodes pops one and becomes a child
        // of the node that remains.
        while (depthQueue.size > folder.computeDepth()) {
            depthQueue.pop()
        }
        val item = FolderChangeEvents.DisplayedFolderNode(folder = folder)
        if (folder.isRoot()){
            rootFolderNodes.add(item)
        }

        // When the stack is empty, the node gets no parent here and is reachable only if it was
        // kept as a root.
        val peek = depthQueue.peek()
        peek?.children?.add(item)
        depthQueue.push(item)
    }
    return rootFolderNodes.toList()
}

/**
 * Builds folder tree from a specific root path.
 */
fun List<Folder>.buildFolderTreeAtRootPath(rootPath: String): List<FolderChangeEvents.DisplayedFolderNode> {
    val rootFolderNodesWithMatchingPath = LinkedHashSet<FolderChangeEvents.DisplayedFolderNode>()
    val depthQueue = ArrayDeque<FolderChangeEvents.DisplayedFolderNode>()
    Collections.sort(this) { o1: Folder, o2: Folder -> compareFolderPaths(o1, o2) }

    for (folder in this) {
        while (depthQueue.size > folder.computeDepth()) {
            depthQueue.pop()
        }
        val item = FolderChangeEvents.DisplayedFolderNode(folder = folder)
        // The matched node is returned with all of its descendants, because later folders are
        // still attached beneath it.
        if (folder.path == rootPath){
            rootFolderNodesWithMatchingPath.add(item)
        }

        val peek = depthQueue.peek()
        peek?.children?.add(item)
        depthQueue.push(item)
    }
    return rootFolderNodesWithMatchingPath.toList()
}

private fun compareFolderPaths(o1: Folder, o2: Folder): Int {
    val collator = Collator.getInstance(Locale("hu", "HU"))
    return collator.compare(o1.path, o2.path)
}

private fun compareFolderPathsByLocale(o1: Folder, o2: Folder): Int {
    val collator = Collator.getInstance(Locale("hu", "HU"))
    return collator.compare(o1.path, o2.path)
}
