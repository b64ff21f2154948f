/*
 * Sealed set of unlock states: idle, unlocked, or an error carrying an optional Alert.
 */
package app.passcode.ui

import asp.lockmail.models.Alert

sealed class UnlockState {
    object Idle: UnlockState()
    object Unlocked: UnlockState()
    data class Error(val alert: Alert?): UnlockState()
}
