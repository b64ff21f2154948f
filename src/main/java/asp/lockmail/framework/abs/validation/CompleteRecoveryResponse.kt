/*
 * Holds the recovery outcome, with return code, account id, recovery key, profile and continuation
 * token, none of them nullable.
 */
package asp.lockmail.framework.abs.validation

data class CompleteRecoveryResponse(
  @ReturnCode
  val rc: Int,
  @AccountId
  val accountId: Long,
  @Base64
  val recoveryKey: String,
  @Base64
  val profile: String,
  @Base64
  val continuationToken: String
)
