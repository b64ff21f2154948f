/*
 * Outcome of a sign-in attempt: success, blocked with a reason, or an error with an optional
 * alert.
 */
package app.signin.state

import asp.lockmail.models.Alert
import asp.lockmail.scenes.common.blocked.BlockedReason

sealed class SignInOutcome {

    object Success : SignInOutcome()

    data class Blocked(val blockedReason: BlockedReason) : SignInOutcome()
    data class Error(val alert: Alert?) : SignInOutcome()
}
