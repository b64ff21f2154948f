package asp.lockmail.framework.abs.models

/**
 * Thrown when a validation error is reported.
 */
class ABSValidationException(code: Int, msg: String) : ABSException(code, msg)
