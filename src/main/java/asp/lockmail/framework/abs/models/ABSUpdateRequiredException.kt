package asp.lockmail.framework.abs.models

/**
 * An exception type that will be return when application update required error has
 * happened.
 */
class ABSUpdateRequiredException(code: Int, msg: String) : ABSException(code, msg)
