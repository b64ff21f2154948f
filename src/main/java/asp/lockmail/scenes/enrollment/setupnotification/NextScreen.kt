/*
 * Lists the screens the notification setup step can move on to.
 */
package asp.lockmail.scenes.enrollment.setupnotification

class SetupNotification {
    enum class NextScreen {
        RecoveryCode,
        ThankYou
    }
}
