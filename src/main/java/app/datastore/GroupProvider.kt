package app.datastore

import asp.lockmail.core.domain.models.Group

interface GroupProvider {
    /**
     * Same shape as GroupLookup; a Group is always returned, never null.
     */
    fun getGroup(): Group
}
