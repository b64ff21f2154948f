/*
 * Declares three named screen values in an enum nested inside an otherwise empty class.
 */
package asp.lockmail.scenes.enrollment.setuptouchid

class SetupTouchID {
    enum class NextScreen {
        RecoveryCode,
        ThankYou,
        SetupNotifications
    }
}
