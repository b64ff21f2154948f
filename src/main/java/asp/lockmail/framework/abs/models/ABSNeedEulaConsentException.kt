package asp.lockmail.framework.abs.models

/**
 * Thrown when the user has to accept the current EULA.
 */
class ABSNeedEulaConsentException(code: Int, msg: String) : ABSException(code, msg)
