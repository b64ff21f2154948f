/*
 * Holds one to string together with its own id and headerId.
 */
package asp.lockmail.core.domain.models

data class TO(var id: Long, var headerId: Long, var to: String)
