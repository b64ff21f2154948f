/*
 * Returns the folder list from impl.listFolders without changing it.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Folder

internal suspend fun fetchAllFoldersFolders(impl: ImapDataSourceImpl): List<Folder> = impl.listFolders()
