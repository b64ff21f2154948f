/*
 * Adapts a folder DAO to the folder data-source interface, mapping domain Folder objects to
 * records going in and records back to Folder coming out. Each method wraps its single DAO call in
 * try/catch and replaces any Exception with a DatabaseError subtype chosen by operation (insert,
 * fetch, update or delete), each with a fixed message. The methods are suspend functions and hold
 * no state beyond the injected DAO, so calls need no particular order.
 */
package asp.lockmail.framework.abs.datasources

import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Folder
import app.dao.FolderDao
import app.keystore.FolderDao as FolderDataSource
import app.mapping.toFolderModel
import app.mapping.toFolderRecord

/**
 * =====================================================================
 * Data Source Implementation
 * =====================================================================
 */
class RoomFolderDataSource(
    private val dao: FolderDao
) : FolderDataSource {

    override suspend fun insertFolders(folders: List<Folder>) {
        try {
            // The whole list is mapped inside the try, so a mapping failure also comes out as
            // CannotInsert.
            dao.insertFolders(folders.map { it.toFolderRecord() } )
        } catch (e: Exception) {
            throw DatabaseError.CannotInsert("Can not insert folders")
        }
    }

    override suspend fun fetchFolders(): List<Folder> {
        try {
            return dao.fetchFolders().map { it.toFolderModel() }
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch folders.")
        }
    }

    override suspend fun fetchFolderByFlag(flag: Int): Folder? {
        try {
            // When no row matches, the safe call returns null instead of an error.
            return dao.fetchFolderByFlag(flag)?.toFolderModel()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch folder by flag")
        }
    }

    override suspend fun fetchFolderByPath(path: String): Folder? {
        try {
            return dao.fetchFolderByPath(path)?.toFolderModel()
        } catch (e: Exception) {
            throw DatabaseError.CannotFetch("Can not fetch folder by path")
        }
    }

    override suspend fun updateFolder(folderToUpdate: Folder): Int {
        try {
            val folderRecord = folderToUpdate.toFolderRecord()
            // Copies the domain id onto the record so the DAO update targets the existing row.
            folderRecord.id = folderToUpdate.id
            return dao.updateFolder(folderRecord)
        } catch (e: Exception) {
            throw DatabaseError.CannotUpdate("Can not update folder")
        }
    }

    override suspend fun deleteFolder(path: String): Int {
        try {
            // Returns the DAO's Int result unchanged. Deletion is keyed by path, not id.
            return dao.deleteFolder(path)
        } catch (e: Exception) {
            throw DatabaseError.CannotDelete("Can not delete folder")
        }
    }

}
