package app.folders

import androidx.lifecycle.LiveData
import app.pelranex.contract.TreeContract
import com.unnamed.b.atv.model.TreeNode
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm

/**
 * ViewModel interface for folder list operations.
 */
interface FolderListViewModel: TreeContract {

    /**
     * Returns path of the given folder.
     */
    fun getFolderPath(id: Long): String

    /**
     * Creates a new folder with the given name.
     */
    fun createFolder(parentId: Long, name: String)

    /**
     * Validates a new folder name.
     */
    fun validateNewFolderName(id: Long, name: String): FolderChangeEvents.FolderNameValidation

    /**
     * Validates a renamed folder name.
     */
    fun validateRenamedFolderName(id: Long, name: String): FolderChangeEvents.FolderNameValidation

    /**
     * Moves a folder to a new path.
     */
    fun moveFolder(id: Long, newPath: String)

    /**
     * Deletes a TreeNode from the tree.
     */
    fun deleteNode(node: TreeNode)

    /**
     * Deletes a folder.
     */
    fun deleteFolder(id: Long)

    /**
     * Observes confirmations.
     */
    fun observeConfirmations(): LiveData<Confirm>

    /**
     * Gets the message.
     */
    fun observeMessage(): LiveData<String>

    /**
     * Observes added folder.
     */
    fun observeFolderAdded(): LiveData<FolderChangeEvents.DisplayedAddedListFolder>

    /**
     * Observes deleted folder.
     */
    fun observeDeletedFolder(): LiveData<FolderChangeEvents.DisplayedDeletedListFolder>

    /**
     * Observes alerts.
     */
    fun observeAlerts(): LiveData<Alert>

    /**
     * Submits a folder name.
     */
    fun submitFolderName(name: String)
}
