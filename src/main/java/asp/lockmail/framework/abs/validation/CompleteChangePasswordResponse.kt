/*
 * Holds only the return code from completing a password change.
 */
package asp.lockmail.framework.abs.validation

data class CompleteChangePasswordResponse(
  @ReturnCode
  val rc: Int
)
