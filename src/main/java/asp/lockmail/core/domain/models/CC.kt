/*
 * Holds one CC entry, tied to a message header through headerId.
 */
package asp.lockmail.core.domain.models

data class CC(
    var id: Long,
    var headerId: Long,
    var cc: String
)
