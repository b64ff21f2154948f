/*
 * Enrollment screens in order, where each step number equals its ordinal and runs from 0 to 9.
 */
package asp.lockmail.core.common.enums

enum class EnrollmentStep(public val step: Int) {
    Landing(0),
    SignIn(1),
    Recover(2),
    Verify(3),
    SetupPassword(4),
    GarroViaDescription(5),
    GarroVia(6),
    SetupTouchID(7),
    SetupRecoveryCode(8),
    ThankYou(9)
}
