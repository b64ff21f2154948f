/*
 * Names the place in the app flow from which a screen is entered.
 */
package asp.lockmail.core.common.enums

enum class EntryPoint {
    Enrollment,
    AfterEnrollment,
    ListEmails,
    Login
}
