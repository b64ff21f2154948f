/*
 * Fetches the info for folders[i] through impl; an i outside the list's range throws
 * IndexOutOfBoundsException.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderInfo

internal suspend fun fetchAllFoldersInfo(impl: ImapDataSourceImpl, folders: List<Folder>, i: Int): FolderInfo {
    val folder = folders[i]
    return impl.getFolderInfo(folder)
}
