package asp.lockmail.framework.abs.models

/**
 * The server answered with a non-2xx status; the message is the error body, if any.
 */
class ABSIOException(msg: String?) : ABSException(ABSErrors.NETWORK_ERROR.rc, msg)
