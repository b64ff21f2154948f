package asp.lockmail.framework.abs.models

/**
 * Thrown when the account has no valid licence.
 */
class ABSInvalidLicenseException(code: Int, msg: String) : ABSException(code, msg)
