package app.datastore

import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupInfo

interface GroupDetailsProvider {
    /**
     * Both results may be null.
     */
    fun getGroup(): Group?

    fun getGroupInfos(): Array<GroupInfo>?
}
