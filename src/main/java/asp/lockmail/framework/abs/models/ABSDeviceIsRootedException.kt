package asp.lockmail.framework.abs.models

/**
 * Thrown when the server refuses a rooted device.
 */
class ABSDeviceIsRootedException(code: Int, msg: String) : ABSException(code, msg)
