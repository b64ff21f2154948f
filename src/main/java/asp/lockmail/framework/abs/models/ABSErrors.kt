/*
 * Maps the server's numeric return codes to enum entries and, through getExceptionFromCode, to
 * typed exceptions that callers can catch by class.
 */
package asp.lockmail.framework.abs.models

/**
 * The account server's return codes (rc). Codes from 900 up never come from the server: the
 * client uses them for its own failures.
 */
enum class ABSErrors(val rc: Int) {
    OK(0),
    UNKNOWN_ERROR(1),
    VALIDATION_ERROR(100),
    UPDATE_REQUIRED(101),
    NO_SESSION(102),
    INVALID_USER(200),
    CREDENTIALS_NEEDED(201),
    INVALID_VALIDATION_TOKEN(202),
    INVALID_RECOVERY_CODE(203),
    SERVER_AUTHENTICATION_FAILED(204),
    INVALID_DEVICE(205),
    AUTHENTICATION_IN_PROGRESS(206),
    CUSTOMER_IS_BANNED(300),
    CUSTOMER_IS_BLOCKED(301),
    DEVICE_IS_ROOTED(302),
    NEED_EULA_CONSENT(303),
    PASSWORD_NEEDED(304),
    INVALID_LICENSE(305),
    LOCAL_ERROR(900),
    NETWORK_ERROR(901),
    ENCRYPTION_ERROR(902),
    DATABASE_ERROR(903);

    companion object {
        /**
         * The exception for a return code; null for a code this client does not know.
         */
        fun getExceptionFromCode(rc: Int): ABSException? {
            // A linear search over values(); a code not listed, such as 42, yields null rather
            // than an exception.
            val error = values().firstOrNull { it.rc == rc } ?: return null
            // For rc 302 the message reads "ABS error DEVICE_IS_ROOTED (rc=302)" and the result is
            // an ABSDeviceIsRootedException.
            val msg = "ABS error ${error.name} (rc=$rc)"
            // Codes without a branch of their own, OK and the 9xx client codes among them, still
            // give a plain ABSException, so a success code has to be filtered out before this
            // call.
            return when (error) {
                VALIDATION_ERROR -> ABSValidationException(rc, msg)
                UPDATE_REQUIRED -> ABSUpdateRequiredException(rc, msg)
                INVALID_USER -> ABSInvalidUserException(rc, msg)
                CREDENTIALS_NEEDED -> ABSCredentialsNeededException(rc, msg)
                INVALID_DEVICE -> ABSInvalidDeviceException(rc, msg)
                AUTHENTICATION_IN_PROGRESS -> AuthenticationIsInProgressException(rc, msg)
                CUSTOMER_IS_BANNED -> ABSCustomerIsBannedException(rc, msg)
                CUSTOMER_IS_BLOCKED -> ABSCustomerIsBlockedException(rc, msg)
                DEVICE_IS_ROOTED -> ABSDeviceIsRootedException(rc, msg)
                NEED_EULA_CONSENT -> ABSNeedEulaConsentException(rc, msg)
                PASSWORD_NEEDED -> ABSPasswordNeededException(rc, msg)
                INVALID_LICENSE -> ABSInvalidLicenseException(rc, msg)
                else -> ABSException(rc, msg)
            }
        }
    }
}
