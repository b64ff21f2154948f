/*
 * Sealed exceptions for enrollment feature failures: parsing, getting the applink key and
 * verifying. Each subtype passes its message to Exception.
 */
package asp.lockmail.framework.utils

sealed class EnrollmentFeaturesException(msg:String) : Exception(msg){
    class CannotParseFeaturesException(val msg:String) : EnrollmentFeaturesException(msg)
    class CannotGetApplinkKeyException(val msg:String) : EnrollmentFeaturesException(msg)
    class CannotVerifyFeaturesException(val msg:String) : EnrollmentFeaturesException(msg)
}
