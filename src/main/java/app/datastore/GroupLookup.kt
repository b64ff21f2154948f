package app.datastore

import asp.lockmail.core.domain.models.Group

interface GroupLookup {
    /**
     * Non-null Group is required, unlike GroupDetailsProvider.
     */
    fun getGroup(): Group
}
