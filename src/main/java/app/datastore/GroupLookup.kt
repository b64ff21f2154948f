package app.datastore

import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group

interface GroupLookup {
    /**
     * The group is null until the picker is given one.
     */
    val group: Group?

    val candidates: List<EmailAddress>
}
