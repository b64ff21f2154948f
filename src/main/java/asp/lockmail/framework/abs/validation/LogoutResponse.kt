/*
 * Logout response holding only a return code annotated with ReturnCode.
 */
package asp.lockmail.framework.abs.validation

data class LogoutResponse(
    @field:ReturnCode val rc: Int
)
