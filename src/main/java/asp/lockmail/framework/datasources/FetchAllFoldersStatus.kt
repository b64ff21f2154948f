/*
 * Fetches the status for folders[i] through impl; an index outside the list's range throws
 * IndexOutOfBoundsException before any request.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderStatus

internal suspend fun fetchAllFoldersStatus(impl: ImapDataSourceImpl, folders: List<Folder>, i: Int): FolderStatus {
    val folder = folders[i]
    return impl.getFolderStatus(folder)
}
