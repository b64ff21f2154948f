package app.datastore

import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupInfo

interface GroupProvider {
    /**
     * Unlike GroupLookup, a Group is always held, never null.
     */
    val group: Group

    val groupInfos: Array<GroupInfo>
}
