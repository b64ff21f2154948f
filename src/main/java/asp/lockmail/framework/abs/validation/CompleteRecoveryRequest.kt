/*
 * Carries the username, device id and authenticator needed to complete recovery.
 */
package asp.lockmail.framework.abs.validation

data class CompleteRecoveryRequest(
  @Email
  val username: String,
  @DeviceId
  val deviceId: String,
  @Base64
  val authenticator: String
)
