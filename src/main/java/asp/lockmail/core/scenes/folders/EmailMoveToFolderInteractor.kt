/*
 * Offers destination folders for a batch of emails and moves them out of a source folder through
 * EmailsWorker. Callers set parentFolderPath and emailIds first, because moveToFolder throws when
 * either is null. getFolders refreshes the shared folders list and applies looser rules when the
 * source resolves to a trash folder.
 */
package asp.lockmail.core.scenes.folders

import app.sync.EmailsWorker
import app.util2.findByPath
import app.util2.isExpandable
import app.util2.isRoot
import app.util2.isSent
import app.util2.isTrash
import app.util2.rootSegment
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.scenes.folders.exception.EmailMoveToFolderException
import java.util.ArrayList

class EmailMoveToFolderInteractor(private val emailsWorker: EmailsWorker) {

    var parentFolderPath: String? = null
    var emailIds: List<Long>? = null

    var folders: List<Folder> = ArrayList()

    /**
     * Compares the raw path string, not the isTrash check that getFolders applies to the fetched
     * folder.
     */
    val isInTrash: Boolean
        get() = parentFolderPath == "Trash"

    suspend fun getFolders(): List<Folder> {
        folders = emailsWorker.fetchFolders().toMutableList()
        // A null path or a folder the worker cannot resolve skips the trash filter.
        parentFolderPath?.let { emailsWorker.fetchFolderByPath(it) }?.let {
            // Out of the trash: keep folders that are, or sit under, sent or expandable folders
            if (it.isTrash()) {
                return folders.filter i@{
                    // For root folders rootSeg stays null, so only the folder's own flags count.
                    val rootSeg = if (it.isRoot()) null else folders.findByPath(it.rootSegment())
                    if (!it.isSent()
                        && !it.isExpandable()
                        && !(rootSeg?.isSent() ?: false)
                        && !(rootSeg?.isExpandable() ?: false)
                    ) {
                        return@i false
                    }
                    return@i true
                }
            }
        }
        // Default rule: keep expandable folders and folders whose root segment resolves, within
        // the fetched list, to an expandable one.
        return folders.filter l1@ {
            if (it.isExpandable()) return@l1 true
            val rootFolder = folders.findByPath(it.rootSegment()) ?: return@l1 false
            return@l1 rootFolder.isExpandable()
        }
    }

    @Throws(EmailMoveToFolderException::class)
    suspend fun moveToFolder(folderPath: String) {
        val parentFolderPath = parentFolderPath
            ?: throw EmailMoveToFolderException("Not have parent folder to move")

        val emailIds = emailIds ?: throw EmailMoveToFolderException("Not have email to move")

        try {
            emailsWorker.moveEmails(
                from = parentFolderPath,
                to = folderPath,
                uids = emailIds
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Every worker failure is rethrown as EmailMoveToFolderException carrying the original
            // message.
            throw EmailMoveToFolderException("Email worker error ${e.message}")
        }
    }

    suspend fun syncFolders() {
        emailsWorker.loadFolders()
    }
}
