/*
 * Backs the folder list screen: it loads folders through the interactor, turns them into TreeNode
 * trees of display items, and publishes trees, row insertions and removals, alerts, confirmation
 * dialogs and short text messages through LiveData. Create, rename and delete run in
 * viewModelScope coroutines. Each calls the interactor, reloads the whole tree through
 * fetchFolders, and then posts an incremental update for the row held in pendingNode. The screen
 * must call setPendingNode before such an action finishes, and the method that posts the update
 * clears it. Failures are logged and shown as a generic error alert.
 */
package asp.lockmail.scenes.folders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.folders.FolderChangeEvents.DisplayedAddedListFolder
import app.folders.FolderChangeEvents.DisplayedDeletedListFolder
import app.folders.FolderChangeEvents.DisplayedFolderNode
import app.folders.FolderChangeEvents.DisplayedListFolderTreeItem
import app.folders.FolderChangeEvents.FolderNameValidation
import app.folders.FolderChangeEvents.isInvalid
import app.folders.FolderListViewModel
import app.folders.buildFolderTree
import app.folders.buildFolderTreeAtRootPath
import app.folders.displayedItem

import app.util2.isDefaultRootFolder
import app.util2.isDeletable
import app.util2.isEditable
import app.util2.isExpandable
import app.util2.leafName
import app.util2.parentPath
import app.util2.rootSegment
import ui.util.getDisplayName

import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.scenes.folders.ListFoldersInteractor
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm

import com.ralvetro.crypttalk.logging.AppLogger

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.launch

import com.unnamed.b.atv.model.TreeNode

import java.text.Collator
import java.util.Locale

/**
 * Exposes only read-only LiveData views of its private MutableLiveData fields, so only this class
 * can publish values.
 */
class ListFoldersViewModelImpl : ViewModel(), FolderListViewModel {

    /**
     * Must be assigned before any other member runs, because nearly every method reads
     * interactor.folders or calls the interactor; an earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: ListFoldersInteractor

    /**
     * Acts as a switch for fetchFolders: a refreshed tree is posted to folders only while this is
     * null, so create, rename and reset clear it first.
     */
    private var selectedNode: TreeNode? = null
    /**
     * The tree row the next create, rename or delete result applies to: the parent row for create,
     * the renamed row for rename, and the row to remove for delete.
     */
    private var pendingNode: TreeNode? = null

    /**
     * Holds the full tree, rooted at TreeNode.root(); it is replaced only by fetchFolders.
     */
    private val folders = MutableLiveData<TreeNode>()
    private val folderUpdate = MutableLiveData<DisplayedAddedListFolder>()
    /**
     * Despite its name, it carries DisplayedDeletedListFolder values, the rows to remove after a
     * delete or rename.
     */
    private val folderSelection = MutableLiveData<DisplayedDeletedListFolder>()

    private val alerts = MutableLiveData<Alert>()
    private val confirms = MutableLiveData<Confirm>()
    /**
     * postValue keeps only the latest value if several arrive before the main thread delivers
     * them, so quick successive messages can replace one another.
     */
    private val messages = MutableLiveData<String>()

    /**
     * Inserts the new folder's row under pendingNode, taking the delimiter from the repository
     * folder that matches the parent row's path.
     */
    private fun addFolderNode(folderPath: String) {
        // With no pending parent row nothing is posted; the created folder still appears once
        // fetchFolders posts a tree.
        val sel = pendingNode ?: run { return }

        val folder = sel.displayedItem?.path
        val fromRepository =
            interactor.folders.firstOrNull { it.path == folder }
        if (fromRepository != null) {
            val newNode =
                buildNode(DisplayedFolderNode(Folder(folderPath, fromRepository.delimiter)))
            // Insertion position among the siblings in Hungarian collation order
            var index = if (sel.children.isEmpty()) -1 else 0
            sel.children.forEach {
                val index2 = it.displayedItem?.path
                if (index2 != null)
                    if (Collator.getInstance(Locale("hu", "HU")).compare(folderPath, index2) > 0)
                        index++
            }

            folderUpdate.postValue(DisplayedAddedListFolder(sel, newNode, index))
        }
        // Cleared even when no repository folder matched, so a stale row is never reused by a
        // later action.
        pendingNode = null
    }

    private fun toFolderInfo(folder: Folder): DisplayedListFolderTreeItem {
        val name = folder.getDisplayName()
        // A row offers adding a subfolder only when its folder is expandable and canAddSubfolder
        // agrees; this runs for every row built.
        val hasSubFolder = folder.isExpandable() && canAddSubfolder(folder)
        val editable = folder.isEditable()
        val deletable = folder.isDeletable()
        // The row indents by its node's level; the item's fourth value is the row's icon.
        return DisplayedListFolderTreeItem(
            folder.id,
            folder.path,
            name,
            R.drawable.ic_baseline_folder_24,
            R.color.ListFolderIconColor,
            hasSubFolder,
            editable,
            deletable
        )
    }

    /**
     * Recursively converts a DisplayedFolderNode subtree into TreeNodes, depth first, so the
     * returned node already holds its whole subtree.
     */
    private fun buildNode(tree: DisplayedFolderNode): TreeNode {
        val node = TreeNode(toFolderInfo(tree.folder))
        val children = tree.children.map { buildNode(it) }
        if (children.isNotEmpty()) node.addChildren(children)
        return node
    }

    /**
     * Deletes in post-order, children before their parent, so no folder is removed while it still
     * has subfolders in the repository. A failure stops the walk and propagates to deleteFolder;
     * folders already deleted stay deleted.
     */
    private suspend fun deleteFolderWithChildren(subFolder: DisplayedFolderNode) {
        try {
            subFolder.children.forEach { deleteFolderWithChildren(it) }

            interactor.deleteFolderById(subFolder.folder.id)
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Posts the pending row as removed and consumes it; with no pending row it does nothing.
     */
    private fun publishSelection() {
        val pending = pendingNode ?: run { return }
        folderSelection.postValue(DisplayedDeletedListFolder(pending))
        pendingNode = null
    }

    /**
     * Flattens every descendant of the row in pre-order. Worked example: for A containing B, which
     * contains C, the result is [B, C]. A row whose id has no repository folder is left out, but
     * its own descendants are still visited.
     */
    private fun collectDescendants(selected: TreeNode): List<DisplayedFolderNode> {
        val result = mutableListOf<DisplayedFolderNode>()

        selected.children.forEach {
            val index2 = it.displayedItem
            val folder = interactor
                .folders
                .firstOrNull { it.id == index2?.id }

            if (folder != null) result.add(DisplayedFolderNode(folder))

            result.addAll(collectDescendants(it))
        }

        return result
    }

    /**
     * Deletes the folder and everything found under its path, then refreshes. Any exception along
     * the way is logged and turned into the generic delete-error alert.
     */
    private suspend fun deleteFolder(folder: Folder) {
        var errorMsg: String? = null
        try {
            // Folders are matched by path prefix and rebuilt into a tree rooted at the folder's
            // path, so each top-level entry is deleted together with its children.
            val subFolders = interactor.findFoldersByPrefix(folder.path).buildFolderTreeAtRootPath(folder.path)
            subFolders.forEach { deleteFolderWithChildren(it) }
            // The full reload is launched before the removal is posted, so the screen gets both
            // the fresh data and the row removal for pendingNode.
            fetchFolders()
            publishSelection()
            return
        } catch (e: Exception) {
            errorMsg = e.localizedMessage
        }

        AppLogger.getInstance().logInfo("Delete folder failed. Error: $errorMsg")
        val context = LockMailApplication.getInstance()
        alerts.postValue(
            Alert(
                context.getString(R.string.folder_list_feedback_error),
                context.getString(R.string.folder_list_feedback_unknown_delete_error)
            )
        )
    }

    /**
     * Checks length, characters and uniqueness, in that order, and returns the first failure. For
     * root folders folderName defaults to the path itself.
     */
    private fun validateFolderPath(path: String, folderName: String = path): FolderNameValidation {
        val context = LockMailApplication.getInstance()
        // Accepts 1 to 32 characters. For example, a 33-character name is rejected with the length
        // message.
        if (folderName.isEmpty() || folderName.length > 32)
            return FolderNameValidation(
                isValid = false,
                errorMsg = context.getString(
                    R.string.folder_list_feedback_lengths_not_correct
                )
            )

        // The first character must be a letter or digit; later characters may also be hyphen,
        // underscore or space. For example, "Munka 2" passes, while "-x" and "a/b" fail.
        val regex = "[A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}][A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}\\-\\_ ]*".toRegex()
        // This failure carries no errorMsg, so the create methods stop without posting any
        // message.
        if (!regex.matches(folderName)) return FolderNameValidation(false)

        // Uniqueness is checked against the full path, so the same name is allowed under different
        // parents.
        val isFolderNameValid =
            interactor.folders.none { it.path == path }
        if (isFolderNameValid) return FolderNameValidation(true)

        return FolderNameValidation(
            isValid = false,
            errorMsg = context.getString(
                R.string.folder_list_feedback_name_exists
            )
        )
    }

    /**
     * The result feeds hasSubFolder in toFolderInfo, and so decides whether a row offers adding a
     * child.
     */
    private fun canAddSubfolder(parent: Folder): Boolean {

        return interactor.getFolderDepth(parent.path) <
                interactor.getEmailCount()
    }

    /**
     * Looks up the folder whose path equals this folder's rootSegment(). If no such folder exists,
     * the result is false.
     */
    private fun isParentProtected(folder: Folder): Boolean {
        val parent = interactor.folders.firstOrNull { it.path == folder.rootSegment() }
            ?: return false
        return parent.isDefaultRootFolder()
    }

    /**
     * Lets the user choose between trashing the messages and moving them to the main folder.
     * Either choice then deletes the folder once the move finishes.
     */
    private fun showConfirmDeleteEmailAlert(folder: Folder) {
        val context = LockMailApplication.getInstance()
        val title =
            context.getString(R.string.folder_list_confirm_alert_delete_with_messages_title)
        val subtitle =
            context.getString(R.string.folder_list_confirm_alert_delete_with_messages_content)
        val positive =
            context.getString(R.string.folder_list_confirm_alert_delete_with_messages_trash)
        val negative =
            context.getString(R.string.folder_list_confirm_alert_delete_with_messages_move_to)
        confirms.postValue(
            Confirm(
                title = title,
                message = subtitle,
                positiveButtonText = positive,
                negativeButtonText = negative,
                positiveButtonListener = {
                    moveMessagesToTrash(folder)
                    messages.postValue(
                        context.getString(R.string.folder_list_feedback_deleted_and_trashed)
                    )
                },
                negativeButtonListener = {
                    moveMessagesToMainFolder(folder)
                    messages.postValue(
                        context.getString(R.string.folder_list_feedback_deleted_and_move_to)
                    )
                }
            )
        )
    }

    /**
     * Replaces the pending row with a rebuilt row for the renamed path, placed at its sorted
     * position among the parent's children. `to` is the path returned by the interactor.
     */
    private fun applyFolderRename(to: String) {
        val pending = pendingNode ?: run { return }

        val index = pending.displayedItem?.path
        val renamedFolder =
            interactor.folders.firstOrNull { it.path == index }
        if (renamedFolder != null) {
            // Changes the path on the Folder object held in interactor.folders, so later path
            // lookups in this view model see the new path.
            renamedFolder.path = to

            val subfolders = collectDescendants(pending)
            val updatedNode = buildNode(DisplayedFolderNode(renamedFolder, subfolders.toMutableList()))
            val parent = pending.parent
            parent?.let {
                // Insertion position among the siblings in Hungarian collation order
                var index3 = if (parent.children.isEmpty()) -1 else 0
                parent.children.forEach {
                    val index2 = it.displayedItem?.path
                    if (index2 != null)
                        if (Collator.getInstance(Locale("hu", "HU")).compare(to, index2) > 0)
                            index3++
                }
                // The new row is posted before the old row is removed. Both are posted only for a
                // row that has a parent.
                folderUpdate.postValue(
                    DisplayedAddedListFolder(parent, updatedNode, index3)
                )
                folderSelection.postValue(DisplayedDeletedListFolder(pending))
            }
        }

        pendingNode = null
    }

    /**
     * Collects each folder matched by prefix together with its emails, moves them all to the root
     * parent, and then deletes the folder tree.
     */
    private fun moveMessagesToMainFolder(folder: Folder) {
        viewModelScope.launch {
            val descendants = interactor.findFoldersByPrefix(folder.path).map {
                it to interactor.getFolderEmails(it)
            }
            interactor.moveEmailsToRootParent(descendants)
            deleteFolder(folder)
        }
    }

    /**
     * Same flow as moveMessagesToMainFolder, but the emails go to trash.
     */
    private fun moveMessagesToTrash(folder: Folder) {
        viewModelScope.launch {
            val descendants = interactor.findFoldersByPrefix(folder.path).map {
                it to interactor.getFolderEmails(it)
            }
            interactor.moveEmailsToTrash(descendants)
            deleteFolder(folder)
        }
    }

    /**
     * Builds the delete confirmation for the folder with this id; an unknown id shows nothing.
     */
    override fun fetchDeleteFolderAlert(id: Long) {
        viewModelScope.launch {
            val folder = interactor.folders.firstOrNull { it.id == id } ?: return@launch

            // Both values are computed when the dialog is built, not when the user confirms, so
            // the chosen branch reflects the state at that moment.
            val subFolders = interactor.getChildFolders(folder.path)
            val hasAnyEmail = interactor.hasAnyEmail(folder)

            val context = LockMailApplication.getInstance()
            // Subfolders only change the dialog text. Deletion always covers the whole subtree.
            val confirmStr =
                if (subFolders.isNotEmpty())
                    context.getString(R.string.folder_list_confirm_alert_delete_with_subfolders)
                else
                    context.getString(R.string.folder_list_confirm_alert_delete_folder)
            val title =
                context.getString(R.string.folder_list_confirm_alert_delete_folder_title)
            val positive =
                context.getString(R.string.folder_list_confirm_alert_delete_folder_positive)
            val negative =
                context.getString(R.string.folder_list_confirm_alert_delete_folder_negative)

            confirms.postValue(
                Confirm(
                    title = title,
                    message = confirmStr,
                    positiveButtonText = positive,
                    negativeButtonText = negative,
                    positiveButtonListener = {
                        when {
                            // When the folder has emails and its root folder is not a default
                            // root, the emails are trashed without asking, and an alert is posted.
                            hasAnyEmail && !isParentProtected(folder) -> {
                                moveMessagesToTrash(folder)
                                val alert = Alert(
                                    context.getString(
                                        R.string.folder_list_alert_delete_root_is_default_title
                                    ),
                                    context.getString(
                                        R.string.folder_list_alert_delete_root_is_default_content
                                    ),
                                    context.getString(
                                        R.string.folder_list_alert_delete_root_is_default_button
                                    )
                                )
                                alerts.postValue(alert)
                            }

                            // When the folder has emails and its root is a default root, the user
                            // chooses trash or move in a second dialog.
                            hasAnyEmail -> {
                                showConfirmDeleteEmailAlert(folder)
                            }

                            else -> {
                                // The listener is not a suspend function, so the suspend
                                // deleteFolder runs in a new coroutine.
                                viewModelScope.launch {
                                    deleteFolder(folder)
                                    messages.postValue(
                                        context.getString(
                                            R.string.folder_list_feedback_deleted
                                        )
                                    )
                                }
                            }
                        }
                    },
                    negativeButtonListener = null
                )
            )
        }
    }

    /**
     * Clearing the selection lets the following fetchFolders post its tree.
     */
    override fun resetSelectedFolder() {
        selectedNode = null
        fetchFolders()
    }

    override fun setPendingNode(node: TreeNode) {
        pendingNode = node
    }

    /**
     * Validates a rename: the name replaces the last segment, so the candidate path is
     * parentPath() joined directly with the name, without adding the delimiter here.
     */
    override fun validateName(id: Long, name: String): FolderNameValidation {
        val folder = interactor.folders
            .firstOrNull { it.id == id } ?: run {
            // An unknown id yields an invalid result without a message.
            return FolderNameValidation(false)
        }
        val pathExtension = folder.parentPath()
        val path = "$pathExtension$name"
        return validateFolderPath(path, name)
    }

    /**
     * Validates a new child of the folder with this id; the id names the parent, not the folder
     * being created.
     */
    override fun validateFolderName(id: Long, name: String): FolderNameValidation {
        val folder = interactor.folders.firstOrNull { it.id == id }
            ?: return FolderNameValidation(false)
        // For example, with parent "Work" and delimiter "/", the name "Q1" gives "Work/Q1".
        val path = "${folder.path}${folder.delimiter}$name"
        return validateFolderPath(path, name)
    }

    override fun getFolders(): LiveData<TreeNode> {
        return folders
    }

    override fun getFolderUpdate(): LiveData<DisplayedAddedListFolder> {
        return folderUpdate
    }

    override fun getFolderSelection(): LiveData<DisplayedDeletedListFolder> {
        return folderSelection
    }

    override fun getAlerts(): LiveData<Alert> {
        return alerts
    }

    override fun getMessages(): LiveData<String> {
        return messages
    }

    override fun getConfirms(): LiveData<Confirm> {
        return confirms
    }

    /**
     * Reloads the repository and rebuilds every root folder's subtree under one TreeNode.root()
     * holder.
     */
    override fun fetchFolders() {
        viewModelScope.launch {
            interactor.reloadFolders()

            val trees = interactor.getRootFolders().buildFolderTree()
            val selected = TreeNode.root()
            trees.forEach { selected.addChild(buildNode(it)) }
            val currentSelectedNode = selectedNode
            // When a selection exists, the new tree only replaces selectedNode and folders keeps
            // its old value.
            if (currentSelectedNode != null) {
                selectedNode = selected
                return@launch
            }

            selectedNode = selected
            folders.postValue(selected)
        }
    }

    /**
     * newPath is the new last segment, not a full path; the full path is built from the folder's
     * parentPath().
     */
    override fun renameFolder(id: Long, newPath: String) {
        viewModelScope.launch {
            val context = LockMailApplication.getInstance()
            var errorMsg: String? = null
            try {
                val folder = interactor.folders.firstOrNull { it.id == id }
                    ?: return@launch

                val pathExtension = folder.parentPath()
                val path = "$pathExtension$newPath"
                val successfullyRenamed =
                    interactor.renameFolder(folder.path, path)
                        ?: return@launch
                // Cleared so that the reload below is posted.
                selectedNode = null
                fetchFolders()
                // Runs right after the reload is launched and uses the path the interactor
                // returned, which may differ from the requested one.
                applyFolderRename(successfullyRenamed)
                messages.postValue(
                    String.format(
                        context.getString(
                            R.string.folder_list_feedback_renamed_folder_to
                        ),
                        newPath
                    )
                )
                // Returning here skips the error alert below, which runs only after an exception.
                return@launch
            } catch (e: Exception) {
                errorMsg = e.localizedMessage
            }

            AppLogger.getInstance().logInfo("Rename folder failed. Error: $errorMsg")
            alerts.postValue(
                Alert(
                    context.getString(R.string.folder_list_feedback_error),
                    context.getString(R.string.folder_list_feedback_unknown_rename_error)
                )
            )
        }
    }

    override fun getFolderName(id: Long): String {
        val folder = interactor.folders.firstOrNull { it.id == id }
            ?: return ""
        return folder.leafName()
    }

    /**
     * Creates a child of the folder with this id, validates it first, and then refreshes and
     * inserts the row under pendingNode.
     */
    override fun createFolder(parentId: Long, name: String) {
        viewModelScope.launch {
            val context = LockMailApplication.getInstance()
            var errorMsg: String? = null
            try {
                val parent = interactor.folders.firstOrNull { it.id == parentId }
                    ?: return@launch

                val path = "${parent.path}${parent.delimiter}$name"
                val validation = validateFolderPath(path, name)
                // Validation failures post their message when there is one and are not treated as
                // errors, so no alert is shown.
                if (validation.isInvalid()) {
                    val message = validation.errorMsg
                    if (message != null) {
                        messages.postValue(message)
                    }
                    return@launch
                }
                val successfullyCreated = interactor
                    .createFolder(path)
                    ?: return@launch

                // Cleared so that the reload below is posted, then the new row is inserted under
                // the pending parent.
                selectedNode = null
                fetchFolders()
                addFolderNode(successfullyCreated)
                messages.postValue(
                    context.getString(R.string.folder_list_feedback_x_folder_created, name)
                )
                return@launch
            } catch (e: Exception) {
                errorMsg = e.localizedMessage
            }

            AppLogger.getInstance().logInfo("Create folder failed. Error: $errorMsg")
            alerts.postValue(
                Alert(
                    context.getString(R.string.folder_list_feedback_error),
                    context.getString(R.string.folder_list_feedback_unknown_create_error)
                )
            )
        }
    }

    /**
     * Creates a top-level folder whose path is the name itself. Unlike createFolder, it inserts no
     * row, so the new folder appears only through the reloaded tree.
     */
    override fun createRootFolder(name: String) {
        viewModelScope.launch {
            val context = LockMailApplication.getInstance()
            var errorMsg: String? = null
            try {
                // With only the path given, the name checks apply to the path itself.
                val validation = validateFolderPath(name)
                if (validation.isInvalid()) {
                    val message = validation.errorMsg
                    if (message != null) {
                        messages.postValue(message)
                    }
                    return@launch
                }
                // When the interactor creates no folder, nothing is refreshed and no message is
                // posted.
                interactor.createFolder(name) ?: return@launch

                // selectedNode is not cleared here, so the reloaded tree is posted only if no node
                // is currently selected.
                fetchFolders()
                messages.postValue(
                    context.getString(R.string.folder_list_feedback_x_folder_created, name)
                )
                return@launch
            } catch (e: Exception) {
                errorMsg = e.localizedMessage
            }

            AppLogger.getInstance().logInfo("Create root folder failed. Error: $errorMsg")
            alerts.postValue(
                Alert(
                    context.getString(R.string.folder_list_feedback_error),
                    context.getString(R.string.folder_list_feedback_unknown_create_error)
                )
            )
        }
    }
}
