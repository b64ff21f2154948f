/*
 * Response to email verification, carrying only an annotated integer return code.
 */
package asp.lockmail.framework.abs.validation

data class VerifyEmailResponse(
    @ReturnCode val rc: Int
)
