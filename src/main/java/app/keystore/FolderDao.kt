/*
 * Declares suspending folder storage, with single folders looked up by path string or by Int flag.
 */
package app.keystore

import asp.lockmail.core.domain.models.Folder

interface FolderDao {

    suspend fun insertFolders(folders: List<Folder>)

    suspend fun updateFolder(folderToUpdate: Folder): Int

    suspend fun deleteFolder(path: String): Int

    suspend fun fetchFolders(): List<Folder>

    /**
     * Both single-folder lookups return a nullable Folder.
     */
    suspend fun fetchFolderByPath(path: String): Folder?

    suspend fun fetchFolderByFlag(flag: Int): Folder?

}
