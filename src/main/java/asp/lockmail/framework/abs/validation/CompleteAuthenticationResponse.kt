/*
 * Holds the result of completing authentication: a return code, a masked address and optional
 * features.
 */
package asp.lockmail.framework.abs.validation

data class CompleteAuthenticationResponse(
  @ReturnCode
  val rc: Int,
  val maskedAddress: String,
  val features: String?
)
