/*
 * Response holding a ReturnCode rc, an optional Base64 dbKey and an optional Parameter list.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.domain.models.Parameter

data class AuthenticateResponse(

    @field:ReturnCode
    val rc: Int,

    @field:Base64
    val dbKey: String?,

    val configuration: List<Parameter>?

)
