package asp.lockmail.framework.abs.models

/**
 * Thrown when the customer is banned.
 */
class ABSCustomerIsBannedException(code: Int, msg: String) : ABSException(code, msg)
