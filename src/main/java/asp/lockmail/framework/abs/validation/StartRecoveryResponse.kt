/*
 * Recovery start reply; unlike the other replies here, its authenticator is non-null and only
 * features may be null.
 */
package asp.lockmail.framework.abs.validation

data class StartRecoveryResponse(
	@field:ReturnCode val rc: Int,
	@field:Base64 val authenticator: String,
	val features: String?
)
