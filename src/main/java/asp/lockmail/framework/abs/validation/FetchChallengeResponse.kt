/*
 * Reply with a return code and a Base64 challenge that may be null.
 */
package asp.lockmail.framework.abs.validation

data class FetchChallengeResponse (
        @ReturnCode val rc: Int,
        @Base64 val challenge: String?)
