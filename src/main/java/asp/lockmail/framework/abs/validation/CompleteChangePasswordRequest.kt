/*
 * Carries the fields for completing a password change; only masterKey is nullable, so it may be
 * left out.
 */
package asp.lockmail.framework.abs.validation

data class CompleteChangePasswordRequest(
  @AccountId
  val accountId: Long,
  @DeviceId
  val deviceId: String,
  @Otp
  val otp: String,
  @Base64
  val authenticator: String,
  @Base64
  val masterKey: String?
)
