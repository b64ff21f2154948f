/*
 * Pairs a Long version with a removedVersion, which may be null.
 */
package asp.lockmail.core.domain.models.datasource

data class RemovedAddressBookEntry(
    val version: Long,
    val removedVersion: Long?
)
