/*
 * Room data-access interface for the folder table, whose rows are found by path or by bits in the
 * flags column; every call suspends.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.FolderModel

@Dao
interface FolderDao
{
    // REPLACE overwrites a folder whose key already exists instead of failing the insert.
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    suspend
    fun
            /*FolderDao::*/insertFolders(
            folders: List<FolderModel>
    )

    // Returns the number of rows removed, or 0 when no folder has that path.
    @Query(
        value =
            "DELETE FROM folder WHERE path = :path"
    )
    suspend
    fun
            /*FolderDao::*/deleteFolder(
            path: String
    ): Int

    @Query(
        value =
            "SELECT * FROM folder WHERE path = :path"
    )
    suspend
    fun
            /*FolderDao::*/fetchFolderByPath(
            path: String
    ): FolderModel?

    @Query(
        value =
            "SELECT * FROM folder WHERE (flags & :flag) = :flag"
    )
    // Requires every bit of flag to be set in flags: flag 4 matches flags 6 or 12 but not 3, and
    // flag 0 matches every row. Only one row comes back, the first one the query yields.
    suspend
    fun
            /*FolderDao::*/fetchFolderByFlag(
            flag: Int
    ): FolderModel?

    @Update
    suspend
    // Returns the count of rows changed, or 0 if the folder's key is not stored.
    fun
            /*FolderDao::*/updateFolder(
            folderToUpdate: FolderModel
    ): Int

    @Query(
        value =
            "SELECT * FROM folder"
    )
    suspend
    fun
            /*FolderDao::*/fetchFolders(
    ) : List<FolderModel>
}
