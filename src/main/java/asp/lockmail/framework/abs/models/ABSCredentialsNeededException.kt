package asp.lockmail.framework.abs.models

/**
 * Thrown when the account needs its credentials again.
 */
class ABSCredentialsNeededException(code: Int, msg: String) : ABSException(code, msg)
