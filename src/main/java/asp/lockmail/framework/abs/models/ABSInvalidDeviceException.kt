package asp.lockmail.framework.abs.models

/**
 * Thrown when the device is not (or no longer) activated for the account.
 */
class ABSInvalidDeviceException(code: Int, msg: String) : ABSException(code, msg)
