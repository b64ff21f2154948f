package app.folders

import androidx.lifecycle.LiveData
import com.unnamed.b.atv.model.TreeNode
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm

/**
 * ViewModel interface for folder list operations.
 */
interface FolderListViewModel {

    /**
     * The folder tree.
     */
    fun getFolders(): LiveData<TreeNode>

    /**
     * Loads the folder tree.
     */
    fun fetchFolders()

    /**
     * Clears the shown tree and loads it again.
     */
    fun resetSelectedFolder()

    /**
     * Returns the name of the given folder.
     */
    fun getFolderName(id: Long): String

    /**
     * Creates a new folder with the given name.
     */
    fun createFolder(parentId: Long, name: String)

    /**
     * Creates a new top-level folder with the given name.
     */
    fun createRootFolder(name: String)

    /**
     * Validates a new folder name.
     */
    fun validateFolderName(id: Long, name: String): FolderChangeEvents.FolderNameValidation

    /**
     * Validates a renamed folder name.
     */
    fun validateName(id: Long, name: String): FolderChangeEvents.FolderNameValidation

    /**
     * Renames a folder.
     */
    fun renameFolder(id: Long, newPath: String)

    /**
     * Sets the TreeNode the next change applies to.
     */
    fun setPendingNode(node: TreeNode)

    /**
     * Asks to delete a folder.
     */
    fun fetchDeleteFolderAlert(id: Long)

    /**
     * Observes confirmations.
     */
    fun getConfirms(): LiveData<Confirm>

    /**
     * Gets the message.
     */
    fun getMessages(): LiveData<String>

    /**
     * Observes added folder.
     */
    fun getFolderUpdate(): LiveData<FolderChangeEvents.DisplayedAddedListFolder>

    /**
     * Observes deleted folder.
     */
    fun getFolderSelection(): LiveData<FolderChangeEvents.DisplayedDeletedListFolder>

    /**
     * Observes alerts.
     */
    fun getAlerts(): LiveData<Alert>
}
