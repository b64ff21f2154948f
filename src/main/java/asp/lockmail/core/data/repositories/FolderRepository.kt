/*
 * Keeps the local folder table in step with a folder list from the server, matching folders by
 * path. syncFolders inserts server paths that are not stored locally, deletes stored paths the
 * server no longer has, and updates paths present in both. Before an update it copies local-only
 * sync state onto the server copy. Folders carrying the unsent flag are left out of the
 * comparison, so a sync never deletes them. The remaining methods pass straight through to the
 * folder DAO, apart from the inbox case in fetchFolderByFlag.
 */
package asp.lockmail.core.data.repositories

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import app.keystore.FolderDao
import com.ralvetro.crypttalk.logging.AppLogger

class FolderRepository(val folderLocalDs: FolderDao) {
    suspend fun deleteFolder(path: String) {
        val result = folderLocalDs.deleteFolder(path = path)
        if (result == 1) {
            AppLogger.getInstance().logWarning(message = "Deleting folder from database was successful")
        } else {
            AppLogger.getInstance().logInfo(message = "Failed to delete folder from database")
        }
    }

    suspend fun fetchFolderByFlag(flag: FolderFlag): Folder? {
        // Other flags are looked up by raw value in the DAO. The inbox is found by scanning all
        // folders for one whose flag set contains the inbox flag, returning the first match or
        // null.
        return if (flag != FolderFlag.folderFlagInbox) {
            folderLocalDs.fetchFolderByFlag(flag = flag.rawValue)
        } else {
            val folders = folderLocalDs.fetchFolders()
            folders.find {
                it.flags.contains(flag = FolderFlag.folderFlagInbox)
            }
        }
    }

    suspend fun syncFolders(folders: List<Folder>) {
        val localFolders = folderLocalDs.fetchFolders()
        // Local folders without the unsent flag
        val filteredLocalFolders =
            localFolders.filter {
                (it.flags.rawValue and FolderFlag.folderFlagUnsent.rawValue) != FolderFlag.folderFlagUnsent.rawValue
            }
        val storedFoldersPath = filteredLocalFolders.map { it.path }
        val serverFolderPath = folders.map { it.path }
        // Example: server paths [A, B] and stored paths [B, C] give A to add, C to remove and B to
        // update.
        val foldersToAdd = serverFolderPath.minus(storedFoldersPath)
        val foldersToAddList = folders.filter { it.path in foldersToAdd }
        for (folder in foldersToAddList) {
            // New folders start with a message count of 0. Folders with a null status are left as
            // they are.
            folder.status?.messageCount = 0L
        }
        if (foldersToAddList.isNotEmpty()) {
            insertFolders(folders = foldersToAddList)
        }
        val foldersToRemove = storedFoldersPath.minus(serverFolderPath)
        for (folder in foldersToRemove) {
            deleteFolder(path = folder)
        }
        val existingFolder = serverFolderPath.intersect(storedFoldersPath)
        val foldersToUpdate = folders.filter { it.path in existingFolder }
        for (folder in foldersToUpdate) {
            // Looks up the unfiltered local list. Index 0 exists because this path came from
            // storedFoldersPath, which is derived from that list.
            val existingFolder = localFolders.filter { it.path == folder.path }[0]
            // The local id makes the update target the existing row. The counters and mod-sequence
            // values below keep local sync progress from being replaced by the server copy.
            folder.id = existingFolder.id
            folder.lastSyncDate = existingFolder.lastSyncDate
            folder.totalElements = existingFolder.totalElements
            folder.localUnseenCount = existingFolder.localUnseenCount
            folder.info?.modSequenceValue = existingFolder.info?.modSequenceValue
            folder.status?.highestModSeqValue = existingFolder.status?.highestModSeqValue
            updateFolder(folderToUpdate = folder)
        }
    }

    suspend fun updateFolder(folderToUpdate: Folder) {
        val result = folderLocalDs.updateFolder(folderToUpdate = folderToUpdate)

        // A result of zero or less is treated as no row having been updated.
        if (result <= 0) {
            AppLogger.getInstance().logInfo(message = "Failed to update folder in database")
        }
    }

    suspend fun getFolderByPath(path: String): Folder? {
        return folderLocalDs.fetchFolderByPath(path = path)
    }

    suspend fun getFolders(): List<Folder> {
        return folderLocalDs.fetchFolders()
    }

    suspend fun insertFolders(folders: List<Folder>) {
        folderLocalDs.insertFolders(folders = folders)
    }
}
