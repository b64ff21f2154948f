/*
 * Outcome of an address-book sync, carrying only a nullable timestamp.
 */
package asp.lockmail.core.common.models

data class SyncAddressBookResult(val timestamp: Long?)
