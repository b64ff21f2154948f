/*
 * Holds route names as string constants, shared wherever navigation targets are compared or
 * passed.
 */
package asp.lockmail.core.common.enums

object AppConstants {
    val LANDING_ROUTE = "RouteToLanding"
    val SIGN_IN_ROUTE = "RouteToSignIn"
    val SETUP_PASSWORD_ROUTE = "RouteToSetupPassword"
    val VALIDATION_CODE_ROUTE = "RouteToValidationCode"
    val PASSCODE_DESCRIPTION_ROUTE = "RouteToPasscodeDescription"
    val SETUP_TOUCHID_ROUTE = "RouteToSetupTouchID"
    val RECOVERY_CODE_ROUTE = "RouteToRecoveryCode"
    val CHECK_RECOVERY_CODE_ROUTE = "RouteToCheckRecoveryCode"
    val THANK_YOU_ROUTE = "RouteToThankYou"
    /**
     * These last two values lack the RouteTo prefix the others share.
     */
    val SETUP_NOTIFICATION_ROUTE = "SetupNotification"
    val FINISH_ROUTE = "FinishActivity"
}
