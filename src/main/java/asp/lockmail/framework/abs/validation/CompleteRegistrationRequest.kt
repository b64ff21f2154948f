/*
 * Carries all the input for completing registration, keyed by account and device and tied to a
 * continuation token.
 */
package asp.lockmail.framework.abs.validation

/**
 * Every field is non-null, and mailboxPassword is the only one with no annotation.
 */
data class CompleteRegistrationRequest(
  @AccountId
  val accountId: Long,
  @DeviceId
  val deviceId: String,
  @Token
  val continuationToken: String,
  @Base64
  val authenticator: String,
  @Base64
  val recoveryAuthenticator: String,
  @Base64
  val profile: String,
  @Base64
  val csr: String,
  @Base64
  val masterKey: String,
  @Base64
  val recoveryKey: String,
  val mailboxPassword: String
)
