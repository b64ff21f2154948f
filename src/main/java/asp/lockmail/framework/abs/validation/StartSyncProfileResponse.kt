/*
 * Profile-sync start reply: a validated return code plus an authenticator that may be null.
 */
package asp.lockmail.framework.abs.validation

data class StartSyncProfileResponse(
	@field:ReturnCode val rc: Int,
	@field:Base64 val authenticator: String?
)
