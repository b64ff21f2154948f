package asp.lockmail.framework.abs.models

/**
 * Thrown when authentication is requested while another authentication attempt is already in progress.
 */
class AuthenticationIsInProgressException(code: Int, msg: String) : ABSException(code, msg)
