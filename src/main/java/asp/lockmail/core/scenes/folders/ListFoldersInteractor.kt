/*
 * Wraps the emails worker to create, rename, delete and list mail folders and to move emails to
 * trash or to a root folder. The folders cache is filled only by getRootFolders, and the lookups
 * by id, prefix, children and depth read that cache, so they see an empty list until
 * getRootFolders has run.
 */
package asp.lockmail.core.scenes.folders

import app.sync.EmailsWorker
import app.util2.findByPath
import app.util2.isExpandable
import app.util2.rootSegment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag

class ListFoldersInteractor(val emailsWorker: EmailsWorker) {

    var folders: MutableList<Folder> = mutableListOf()

    /**
     * Returns the fetched list without storing it in folders.
     */
    suspend fun reloadFolders() = emailsWorker.fetchFolders()

    suspend fun createFolder(createdFolderPath: String): String? =
        if (emailsWorker.createFolder(createdFolderPath)) createdFolderPath else null

    suspend fun renameFolder(path: String, newPath: String): String? =
        if (emailsWorker.renameFolder(path, newPath)) {
            // The refetched list is discarded, and the result is newPath.
            reloadFolders().run { newPath }
        } else null

    suspend fun deleteFolderById(id: Long): Boolean {
        // An unknown id returns false without calling the worker.
        val path = folders.firstOrNull { it.id == id }?.path ?: return false
        val result = emailsWorker.deleteFolder(path)
        // Reloads whether or not the delete succeeded.
        reloadFolders()
        return result
    }

    suspend fun getFolderEmails(folder: Folder): List<Email> = emailsWorker.loadEmails(folder)

    // Keeps folders that are expandable themselves or whose root folder is expandable.
    suspend fun getRootFolders(): List<Folder> {
        folders = emailsWorker.fetchFolders().toMutableList()
        return folders.filter { it.isExpandable() || folders.findByPath(it.rootSegment())?.isExpandable() == true }
    }

    // Depth is the number of delimiter characters in the folder's path.
    fun getFolderDepth(id: String): Int {
        val folder = folders.firstOrNull { it.path == id } ?: return 0
        // Uses only the first delimiter character, so an empty delimiter throws. For example,
        // "A/B/C" with "/" gives depth 2.
        val delimiter = folder.delimiter.toCharArray().first()
        return folder.path.count { it == delimiter }
    }

    /**
     * Stops at the first folder found with emails.
     */
    suspend fun hasAnyEmail(folder: Folder): Boolean = getFolderEmails(folder).isNotEmpty() || getChildFolders(folder.path).any { getFolderEmails(it).isNotEmpty() }

    /**
     * Without a trash folder nothing moves and the result is null.
     */
    suspend fun moveEmailsToTrash(emailsWithInfo: List<Pair<Folder, List<Email>>>) = emailsWorker.getFolderByFlag(
        FolderFlag.folderFlagTrash
    )?.let { trash ->
        emailsWithInfo.forEach {
            emailsWorker.moveEmails(it.first.path, trash.path, it.second.map { it.uid })
        }
    }

    fun findFoldersByPrefix(id: String): List<Folder> = folders.filter { it.path.startsWith(id) }

    /**
     * For example, id "A" with "/" matches "A/B" and "A/B/C" but not "AB".
     */
    fun getChildFolders(id: String): List<Folder> = folders.filter { it.path.startsWith(id + it.delimiter) }

    suspend fun moveEmailsToRootParent(emailsWithInfo: List<Pair<Folder, List<Email>>>) {
        if (emailsWithInfo.isEmpty()) return
        // Every group moves to the root of the first folder.
        val rootParentFullName = emailsWithInfo.first().first.rootSegment()
        emailsWithInfo.forEach {
            emailsWorker.moveEmails(it.first.path, rootParentFullName, it.second.map { it.uid })
        }
    }

    fun getEmailCount() = emailsWorker.folderCount

}
