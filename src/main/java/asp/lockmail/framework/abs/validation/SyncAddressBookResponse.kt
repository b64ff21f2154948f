/*
 * Reply with a return code, optional timestamp, data type and data string.
 */
package asp.lockmail.framework.abs.validation

data class SyncAddressBookResponse(
    @ReturnCode val rc: Int,
    val timestamp: Long?,
    val dataType: String?,
    val data: String?
)
