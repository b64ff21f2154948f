/*
 * Holds the registration outcome; certificate, dbKey and authenticator are nullable, so each may
 * be absent.
 */
package asp.lockmail.framework.abs.validation

data class CompleteRegistrationResponse(
  @ReturnCode
  val rc: Int,
  @Base64
  val certificate: String?,
  @Base64
  val dbKey: String?,
  @Base64
  val authenticator: String?
)
