/*
 * Holds a sync payload whose timestamp, data type and data string may each be null.
 */
package asp.lockmail.core.domain.models.datasource

data class SyncAddressBookResult(
    val timestamp: Long?,
    val dataType: DataType?,
    val data: String?
)
