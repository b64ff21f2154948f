package asp.lockmail.framework.abs.models

/**
 * Thrown when the password is needed to sync the profile.
 */
class ABSPasswordNeededException(code: Int, msg: String) : ABSException(code, msg)
