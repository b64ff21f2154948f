package app.datastore

import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupInfo

interface GroupDetailsProvider {
    /**
     * The group is null until one is selected.
     */
    val group: Group?

    fun getGroupInfos(): Array<GroupInfo>
}
