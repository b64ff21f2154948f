/*
 * Account-recovery reply: a return code and an optional Base64 certificate, database key and
 * authenticator.
 */
package asp.lockmail.framework.abs.validation

data class RecoverAccountResponse (
    @ReturnCode val rc: Int,

    @Base64
    val certificate: String?,

    @Base64
    val dbKey: String?,

    @Base64
    val authenticator: String?
)
