/*
 * Password registration reply; rc is non-nullable, while the other three fields may be null.
 */
package asp.lockmail.framework.abs.validation

import asp.lockmail.core.common.models.AlgorithmOptions

data class RegisterPasswordResponse(
    @ReturnCode
    val rc: Int,
    @Token
    val continuationToken: String?,
    @Base64
    val authenticator: String?,
    val algorithmOptions: AlgorithmOptions?,
)
