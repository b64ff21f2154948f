package app.folders

import com.unnamed.b.atv.model.TreeNode
import asp.lockmail.core.domain.models.Folder

/**
 * Folder change events and related types
 */
object FolderChangeEvents {
    /**
     * Folder added event
     * Contains the old and the new tree node
     * Contains the index the new node is placed at
     */
    data class DisplayedAddedListFolder(val old: TreeNode, val new: TreeNode, val toIndex: Int)

    /**
     * Folder deleted event
     * Contains the deleted tree node
     */
    data class DisplayedDeletedListFolder(val deletedNode: TreeNode)

    /** Folder tree item containing folder and its children */
    data class DisplayedFolderNode(val folder: Folder, val children: MutableList<DisplayedFolderNode> = mutableListOf())

    /**
     * Result of validating a folder name; errorMsg defaults to null, so a result built from
     * isValid alone carries no message.
     */
    data class FolderNameValidation(val isValid: Boolean, val errorMsg: String? = null)

    /** UI-specific folder item shown in the folder tree */
    data class DisplayedListFolderTreeItem(
        val id: Long,
        val path: String,
        val displayName: String,
        val iconRsc: Int,
        val iconColor: Int,
        val isExpandable: Boolean,
        val isEditable: Boolean,
        val isDeletable: Boolean
    )

    /** Returns true if the folder name validation failed */
    fun FolderNameValidation.isInvalid(): Boolean {
        return !isValid
    }
}
