/*
 * Shows the user's mail folders as an expandable tree and lets the user create, rename and delete
 * folders through name-input and alert dialogs. onCreate hands the fragment to
 * ListFoldersConfigurator, onViewCreated subscribes to the view model's LiveData streams, and each
 * onResume asks the view model to fetch folders. A full folder list rebuilds the whole tree, while
 * single add and delete events patch the existing tree in place. The tree-node callbacks onOpen,
 * onMenu and onSelect each store the touched node in the view model before prompting, and the
 * resulting changes come back through the observers.
 */
package asp.lockmail.scenes.folders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.folders.FolderChangeEvents.DisplayedAddedListFolder
import app.folders.FolderChangeEvents.DisplayedDeletedListFolder
import app.folders.FolderListViewModel
import app.folders.FolderNodeViewHolder
import app.folders.FolderNodeViewHolder.FolderActionListener
import app.livedata.LoggingFragment
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.R
import asp.lockmail.databinding.ListFoldersBinding
import asp.lockmail.extensions.setActionBarDescription
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showAlertDialog
import asp.lockmail.extensions.showConfirmDialog
import asp.lockmail.extensions.showNameInput
import asp.lockmail.extensions.showSnackbar
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import treeview.addNode

class ListFoldersFragment : LoggingFragment(), FolderActionListener {

    private lateinit var binding: ListFoldersBinding
    /**
     * Public and lateinit, so it must be assigned before onViewCreated observes it; onCreate calls
     * ListFoldersConfigurator.configure(this) before any view exists.
     */
    lateinit var viewModel: FolderListViewModel
    /**
     * Assigned only in showFolderTree, and onFolderAdded calls expandNode on it, so a full tree
     * must have been shown before an add event arrives.
     */
    private lateinit var treeView: AndroidTreeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ListFoldersConfigurator.configure(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ListFoldersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.list_folders_app_bar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While progress blocks interaction, the tap is consumed by returning true, and nothing
        // else happens.
        if (ProgressUtils.isInteractionBlocked(this)) {
            return true
        }
        return when (item.itemId) {
            R.id.action_listFolders_add -> {
                val title = getString(R.string.folder_alert_create_folder_title)
                showNameInput(
                    title = title,
                    allowSave = { newName -> viewModel.createRootFolder(newName) }
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.action_listFolders_add)
        // Hides the add item every time the menu is prepared, so the add branch in
        // onOptionsItemSelected is not reachable from the visible menu.
        menuItem?.let {
            it.isVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before setupActionBar, which also wires swipe refresh on the
        // already inflated binding.
        observeViewModel()
        setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the tree is rebuilt from scratch each time the getFolders
        // observer fires.
        viewModel.fetchFolders()
        val description = getString(R.string.content_description_list_folders_home_button)
        setActionBarDescription(description)
    }

    override fun onOpen(
        path: String,
        folderId: Long,
        node: TreeNode
    ) {
        viewModel.setPendingNode(node)
        val oldName = viewModel.getFolderName(folderId)
        showNameInput(
            title = getString(R.string.folder_alert_rename_folder_title),
            initialText = oldName,
            allowTest = { newName ->
                newName.isEmpty() || newName != oldName && viewModel.validateName(folderId, newName).isValid
            },
            allowTestFeedback = { newName ->
                viewModel.validateName(folderId, newName).errorMsg
                    ?: getString(R.string.folder_list_feedback_name_not_correct)
            },
            allowSave = { newName ->
                if (newName.isNotEmpty()) {
                    // An empty name passes the test but saves nothing, which leaves the folder
                    // unchanged.
                    viewModel.renameFolder(folderId, newName)
                }
            }
        )
    }

    override fun onMenu(
        path: String,
        folderId: Long,
        node: TreeNode
    ) {
        viewModel.setPendingNode(node)
        // Deletion is not done here: the view model is asked for an alert about deleting this
        // folder.
        viewModel.fetchDeleteFolderAlert(folderId)
    }

    override fun onSelect(
        path: String,
        folderId: Long,
        node: TreeNode
    ) {
        viewModel.setPendingNode(node)
        val title = getString(R.string.folder_alert_create_folder_title)
        showNameInput(
            title = title,
            allowTest = { newName ->
                newName.isEmpty() || viewModel.validateFolderName(folderId, newName).isValid
            },
            allowTestFeedback = { newName ->
                viewModel.validateFolderName(folderId, newName).errorMsg
                    ?: getString(R.string.folder_list_feedback_name_not_correct)
            },
            allowSave = { newName ->
                viewModel.createFolder(folderId, newName)
            }
        )
    }

    fun setupSwipeRefresh() {
        // Does nothing when the fragment has no context.
        context?.let {ctx ->
            val color = ContextCompat.getColor(
                requireContext(),
                R.color.PrimaryColorNormal
            )
            binding.swipeRefreshLayout.setColorSchemeColors(color)
            // Pulling to refresh calls resetSelectedFolder, not fetchFolders, and the spinner only
            // stops when showFolderTree runs.
            binding.swipeRefreshLayout.setOnRefreshListener { viewModel.resetSelectedFolder() }
        }
    }

    fun setupActionBar() {
        val title = getString(R.string.folder_list_folders_actionbar_title)
        setActionBarTitle(title)
        setHasOptionsMenu(true)
        setupSwipeRefresh()
    }

    fun showFolderTree(root: TreeNode) {
        attachNodeListeners(root)
        binding.swipeRefreshLayout.isRefreshing = false

        treeView = AndroidTreeView(requireContext(), root)
        // Removes the previous tree view so that only one tree is ever shown in the container.
        binding.listContainer.removeAllViews()
        binding.listContainer.addView(treeView.view)
        // The tree starts fully expanded, and animation is switched on only after that expansion.
        treeView.expandAll()
        treeView.setDefaultAnimation(true)
    }

    // Gives every child and grandchild its own view holder, then descends further.
    fun attachNodeListeners(root: TreeNode) {
        // The passed node itself gets no holder, so callers that need one, such as onFolderAdded,
        // set it first.
        root.children.forEach { child ->
            child.setViewHolder(FolderNodeViewHolder(requireContext(), this))
            child.children.forEach { subChild ->
                subChild.setViewHolder(FolderNodeViewHolder(requireContext(), this))
                attachNodeListeners(subChild)
            }
        }
    }

    fun onFolderAdded(added: DisplayedAddedListFolder) {
        // The new node needs its own holder because attachNodeListeners only covers its
        // descendants.
        added.new.setViewHolder(FolderNodeViewHolder(requireContext(), this))
        attachNodeListeners(added.new)

        val parentHolder = added.old.viewHolder
        // Inserts at added.toIndex through the parent's holder; if the parent has no holder or
        // tree view, the safe calls skip the insert.
        parentHolder?.treeView?.addNode(
            added.old,
            added.new,
            added.toIndex
        )
        // Expands a collapsed parent so that the new child is visible, using the fragment's own
        // treeView.
        if (!added.old.isExpanded) {
            treeView.expandNode(added.old)
        }
    }

    fun onFolderDeleted(deleted: DisplayedDeletedListFolder) {
        // Looks up the tree view through the deleted node's own holder, not its parent's, and
        // removes nothing if that holder is absent.
        val parentHolder = deleted.deletedNode.viewHolder
        parentHolder?.treeView?.removeNode(deleted.deletedNode)
    }

    fun showAlert(alert: Alert) {
        showAlertDialog(alert)
    }

    fun showConfirm(confirm: Confirm) {
        showConfirmDialog(confirm)
    }

    fun showMessage(message: String) {
        showSnackbar(message)
    }

    fun observeViewModel() {
        // Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // and resume with the new view.
        viewModel.getFolders().observe(viewLifecycleOwner) { root ->
            showFolderTree(root)
        }
        viewModel.getFolderUpdate().observe(viewLifecycleOwner) { added ->
            onFolderAdded(added)
        }
        // The folder-selection stream carries deletion events, which remove nodes from the tree.
        viewModel.getFolderSelection().observe(viewLifecycleOwner) { deleted ->
            onFolderDeleted(deleted)
        }
        viewModel.getAlerts().observe(viewLifecycleOwner) { n ->
            showAlert(n)
        }
        viewModel.getConfirms().observe(viewLifecycleOwner) { n ->
            showConfirm(n)
        }
        viewModel.getMessages().observe(viewLifecycleOwner) { n ->
            showMessage(n)
        }
    }
}
