package asp.lockmail.framework.abs.models

/**
 * Thrown when the customer is blocked.
 */
class ABSCustomerIsBlockedException(code: Int, msg: String) : ABSException(code, msg)
