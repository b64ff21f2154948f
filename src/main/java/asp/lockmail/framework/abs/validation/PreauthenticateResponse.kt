/*
 * Pre-authentication reply: a return code plus an optional Base64-encoded nonce.
 */
package asp.lockmail.framework.abs.validation

data class PreauthenticateResponse (
    @ReturnCode val rc: Int,

    @Base64
    val nonce: String?
)
