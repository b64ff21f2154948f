package asp.lockmail.framework.abs.models

/**
 * An error reported by the account server (or by the client for a request it refused to send),
 * carrying its return code.
 */
open class ABSException(val code: Int, msg: String?) : Exception(msg)
