/*
 * Reply with a return code, where the master key and profile may be null.
 */
package asp.lockmail.framework.abs.validation

data class CompleteSyncProfileResponse (
        @ReturnCode val rc: Int,
        @Base64 val masterKey: String?,
        @Base64 val profile: String?)
