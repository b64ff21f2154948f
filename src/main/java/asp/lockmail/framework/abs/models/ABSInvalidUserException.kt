package asp.lockmail.framework.abs.models

/**
 * Thrown when the user or its credentials are unknown.
 */
class ABSInvalidUserException(code: Int, msg: String) : ABSException(code, msg)
