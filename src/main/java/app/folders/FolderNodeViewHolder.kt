package app.folders

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.ImageViewCompat
import app.folders.FolderChangeEvents.DisplayedListFolderTreeItem
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder
import ui.util.ViewUtils
import asp.lockmail.R
import asp.lockmail.databinding.ListItemListFolderBinding

/**
 * [BaseNodeViewHolder] class for a [FolderChangeEvents.DisplayedListFolderTreeItem].
 *
 * @param [context] Android [Context].
 * @param [listener] Click listener to handle user actions.
 */
class FolderNodeViewHolder(
    /**
     * Access the Android [Context].
     */
    val context: Context,
    /**
     * Click listener to handle user actions.
     */
    private val listener: FolderActionListener
) : BaseNodeViewHolder<Any?>(context) {
    /**
     * Access the view binding.
     */
    private
    /**
     * Set only in createNodeView; any callback before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListItemListFolderBinding

    /**
     * Handle when a node is added. Update the expand icon of its parent.
     *
     * @param [nodeToAdd] The node that is added.
     */
    fun onNodeAdded(nodeToAdd: TreeNode) {
        // Uses this holder's own binding to refresh the parent's icon, which assumes this holder
        // renders the parent row.
        val currentBinding = binding
        val parent = nodeToAdd.parent
        if (parent != null) {
            updateExpandIcon(currentBinding, parent)
        }
    }

    /**
     * Set up the view.
     *
     * @param [node] Node this attachment is attached to.
     * @param [value] Value of the node.
     *
     * @return [View] that was created.
     */
    override fun createNodeView(node: TreeNode, value: Any?): View {
        val inflater = LayoutInflater.from(context)
        binding = ListItemListFolderBinding.inflate(inflater, null, false)
        // When the value is not a DisplayedListFolderTreeItem the row stays blank and unwired, but
        // its expand icon is still set.
        val folderInfo = node.value as? DisplayedListFolderTreeItem

        // Null safety.
        if (folderInfo != null) {
            // The indent grows by 10dp per level; at level 3 it is 30dp converted to pixels.
            binding.layout.setPadding(
                (node.level * ViewUtils.dpToPx(context, 10)).toInt(),
                0,
                0,
                0
            )
            binding.nameView.text = folderInfo.displayName
            binding.folderIcon.setImageResource(folderInfo.iconRsc)
            ImageViewCompat.setImageTintList(
                binding.folderIcon,
                ColorStateList.valueOf(context.getColor(folderInfo.iconColor))
            )
            // Dimmed icons at 0.4 alpha mark actions the folder does not allow.
            binding.addIcon.alpha = if (folderInfo.isExpandable) 1f else 0.4f
            binding.editIcon.alpha = if (folderInfo.isEditable) 1f else 0.4f
            binding.deleteIcon.alpha = if (folderInfo.isDeletable) 1f else 0.4f
            binding.addIcon.setOnClickListener {
                handleSelectClick(
                    this,
                    folderInfo,
                    node,
                    it
                )
            }
            binding.editIcon.setOnClickListener {
                handleOpenClick(
                    this,
                    folderInfo,
                    node,
                    it
                )
            }
            binding.deleteIcon.setOnClickListener {
                handleMenuClick(
                    this,
                    folderInfo,
                    node,
                    it
                )
            }
            // Listeners are attached to all three icons, so disabling and marking them
            // non-clickable is what blocks disallowed actions.
            binding.addIcon.isClickable = folderInfo.isExpandable
            binding.editIcon.isClickable = folderInfo.isEditable
            binding.deleteIcon.isClickable = folderInfo.isDeletable
            binding.addIcon.isEnabled = folderInfo.isExpandable
            binding.editIcon.isEnabled = folderInfo.isEditable
            binding.deleteIcon.isEnabled = folderInfo.isDeletable
            // Consumes taps on the row itself so they do nothing.
            binding.root.setOnClickListener { onEmptyClick(it) }

            // content descriptions:
            val arrowDescription = String.format(
                context.getString(R.string.content_description_list_folders_arrow),
                folderInfo.path
            )
            val folderDescription = String.format(
                context.getString(R.string.content_description_list_folders_folder),
                folderInfo.path
            )
            val nameDescription = String.format(
                context.getString(R.string.content_description_list_folders_name),
                folderInfo.path
            )
            val addDescription = String.format(
                context.getString(R.string.content_description_list_folders_add),
                folderInfo.path
            )
            val editDescription = String.format(
                context.getString(R.string.content_description_list_folders_edit),
                folderInfo.path
            )
            val deleteDescription = String.format(
                context.getString(R.string.content_description_list_folders_delete),
                folderInfo.path
            )
            val viewDescription = String.format(
                context.getString(R.string.content_description_list_folders_view),
                folderInfo.path
            )
            binding.expandIcon.contentDescription = arrowDescription
            binding.folderIcon.contentDescription = folderDescription
            binding.nameView.contentDescription = nameDescription
            binding.addIcon.contentDescription = addDescription
            binding.editIcon.contentDescription = editDescription
            binding.deleteIcon.contentDescription = deleteDescription
            binding.root.contentDescription = viewDescription
        }

        // Runs for every node, so rows without folder info still get an expand icon.
        updateExpandIcon(binding, node)

        return binding.root
    }

    /**
     * Handle when a node is removed. Update the expand icon of its parent.
     *
     * @param [node] The node that is removed.
     */
    fun onNodeRemoved(node: TreeNode) {
        val currentBinding = binding
        val parent = node.parent
        if (parent != null) {
            updateExpandIcon(currentBinding, parent)
        }
    }

    /**
     * The node has been toggled. Rotate the expand icon if the node has children.
     *
     * @param [active] If the node is now active, else inactive.
     */
    override fun toggle(active: Boolean) {
        super.toggle(active)
        val node = this.mNode
        val children = node?.children

        // Leaf rows keep their rotation, since they show the empty icon.
        if (children == null || children.isEmpty()) {
            return
        }

        // The 90 degree rotation applies on top of the chosen image, which also depends on the
        // expanded state.
        binding.expandIcon.rotation = if (active) 90f else 0f
    }

    /**
     * Update which image is shown in the expand icon.
     *
     * @param [binding] View binding of the item view.
     * @param [node] Node this attachment is attached to.
     */
    fun updateExpandIcon(binding: ListItemListFolderBinding, node: TreeNode) {
        // A node with no children gets a blank placeholder so names stay aligned with rows that
        // have arrows.
        if (node.children.isNotEmpty()) {
            val resourceId = if (node.isExpanded()) {
                R.drawable.ic_baseline_arrow_drop_down_24
            } else {
                R.drawable.ic_baseline_arrow_right_24
            }

            binding.expandIcon.setImageResource(resourceId)
        } else {
            binding.expandIcon.setImageResource(R.drawable.ic_baseline_empty_24)
        }
    }

    /**
     * Handle when the add icon is clicked.
     *
     * @param [folderInfo] Folder of the clicked item.
     */
    private fun handleSelectClick(folder: FolderNodeViewHolder, folderInfo: DisplayedListFolderTreeItem, node: TreeNode, view: View) {
        // Passes path, id and node so the listener can act without looking the folder up again.
        folder.listener.onSelect(folderInfo.path,folderInfo.id,node)
    }

    /**
     * Handle when the edit icon is clicked.
     *
     * @param [folderInfo] Folder of the clicked item.
     */
    private fun handleOpenClick(folder: FolderNodeViewHolder, folderInfo: DisplayedListFolderTreeItem, node: TreeNode, view: View) {
        folder.listener.onOpen(folderInfo.path,folderInfo.id,node)
    }

    /**
     * Handle when the delete icon is clicked.
     *
     * @param [folderInfo] Folder of the clicked item.
     */
    private fun handleMenuClick(folder: FolderNodeViewHolder,folderInfo: DisplayedListFolderTreeItem, node: TreeNode, view: View) {
        folder.listener.onMenu(folderInfo.path,folderInfo.id,node)
    }

    /**
     * Ignore clicks on the item view.
     *
     * @param [view] View which was clicked.
     */
    private fun onEmptyClick(view: View) {}


    /**
     * Callbacks for the add, edit and delete icons, in that order; each receives the folder's
     * path, id and tree node.
     */
    interface FolderActionListener {
        fun onSelect(path: String, folderId: Long, treeNode: TreeNode)

        fun onOpen(path: String, folderId: Long, treeNode: TreeNode)

        fun onMenu(path: String, folderId: Long, treeNode: TreeNode)
    }



}
