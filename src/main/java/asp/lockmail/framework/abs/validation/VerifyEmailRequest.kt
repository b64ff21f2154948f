/*
 * Request body for email verification: the username, device id and verification code, each with
 * its own field annotation.
 */
package asp.lockmail.framework.abs.validation

data class VerifyEmailRequest(
    @Email val username: String,
    @DeviceId val deviceId: String,
    @AlphanumericChars val verificationCode: String
)
