/*
 * A named header value with its own id, linked to another record through headerId.
 */
package asp.lockmail.core.domain.models

data class ExtraHeader(
    var id: Long,

    var name: String,

    var value: String,

    var headerId: Long,
)
